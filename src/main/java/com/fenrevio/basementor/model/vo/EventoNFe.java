package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

/**
 * An event sent to SEFAZ about an NF-e the company issued (cancellation, correction letter, EPEC).
 * Each kind is its own entity and table (EvtNFeCancelamento, EvtNFeCartaCorrecao, EvtNFeEpec); this
 * base holds what they share, so the protocol query can update any of them through one type. The
 * identifiers come from one sequence, so an event's identificador is unique across the kinds (the
 * event XML is stored under it).
 */
@Entity
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
@Getter
@Setter
public abstract class EventoNFe implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;
    /** Access key of the NF-e the event refers to. */
    private String chave;
    /** Sequence number of the event for that NF-e (nSeqEvento). */
    private Long numSeqEvento;
    /** SEFAZ status code of the last return (cStat). */
    private Short status;
    /** SEFAZ reason text of the last return (xMotivo). */
    private String motivo;
    private String nrProtocolo;
}
