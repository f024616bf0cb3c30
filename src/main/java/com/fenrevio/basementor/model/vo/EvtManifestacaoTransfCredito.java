/*
 * Maps a credit-transfer manifestation event for a company. It holds the NF-e key, deferment
 * indicator and reason fields, tributoCreditado, event type, sequence number, dates, protocol and
 * status. The cancelled event's protocol is kept only as text, with no link to another row.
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
public class EvtManifestacaoTransfCredito implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chaveNFe;
    private Short codMotivoDeferimento;
    private Date dataCadastro;
    private Date dataEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short indDeferimento;
    private String motivo;
    private String motivoDeferimento;
    private String nrProtocolo;
    private Integer numSeqEvento;
    private String protocoloEventoCancelado;
    private Short status;
    private Short tipoEvento;
    private Short tributoCreditado;

    /**
     * No-argument constructor that JPA uses to build instances when reading rows.
     */
    public EvtManifestacaoTransfCredito() {
    }
}
