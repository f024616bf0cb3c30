/*
 * Maps a full-payment event on a NotaFiscalPropria for a company, storing NF-e key, date,
 * protocol, status, motivo and a Short event type. An optional self-link references the earlier
 * event of the same type that it cancels.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EvtPagamentoIntegral implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chaveNFe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;
    private String nrProtocolo;
    private Short status;
    private Date dataEvento;
    /**
     * Self-reference without cascade; protocoloEventoCancelado keeps that event's protocol as text
     * as well.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_CANCELADO")
    private EvtPagamentoIntegral eventoCancelado;
    private String motivo;
    private String protocoloEventoCancelado;
    private Short tipoEvento;
}
