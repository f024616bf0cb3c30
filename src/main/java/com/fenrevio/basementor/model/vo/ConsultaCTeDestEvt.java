/*
 * Event row with a chave, a Long SEFAZ event type, an Integer nrSeqEvento and a String nsu. It
 * links lazily to ConsultaCTeDest and ConsultaCTeDestNSU rows.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class ConsultaCTeDestEvt implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The event reaches its document only through this chave string; there is no relation to
     * ConsultaCTeDestDocs.
     */
    private String chave;
    private Long tipoEventoSefaz;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_C_TE_DEST")
    private ConsultaCTeDest consultaCTeDest;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_C_TE_DEST_NSU")
    private ConsultaCTeDestNSU consultaCTeDestNSU;
    private Integer nrSeqEvento;
    /**
     * nsu is a String here but a Long on ConsultaCTeDestNSU, so matching the two requires a
     * conversion.
     */
    private String nsu;

    public ConsultaCTeDestEvt() {
    }
}
