package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.math.BigInteger;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

/**
 * JPA entity recording one event against an own note identified by chaveNotaPropria, numeroNota
 * and serieNota, with protocol, status, delivery date, receiver's name and document, the
 * delivering Colaborador and the Empresa.
 */
@Entity
@Getter
@Setter
public class EventoComprovanteEntrega implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chaveNotaPropria;
    private Date dataEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Self reference to the EventoComprovanteEntrega this one cancels, null otherwise;
     * protocoloEventoCancelado keeps that event's protocol text beside it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_CANCELADO")
    private EventoComprovanteEntrega eventoCancelado;
    private String nrProtocolo;
    private Integer numSeqEvento;
    private Integer numeroNota;
    private String serieNota;
    private Date dataCadastro;
    private String protocoloEventoCancelado;
    private Short status;
    private Short tipoEvento;
    private Date dataEntrega;
    private String documentoRecebedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ENTREGADOR")
    private Colaborador entregador;
    private String nomeRecebedor;
    /**
     * The column is declared with 18 digits and no decimals, so an idMobile with more than 18
     * digits does not fit it.
     */
    @Column(precision = 18, scale = 0)
    private BigInteger idMobile;

    public EventoComprovanteEntrega() {
    }
}
