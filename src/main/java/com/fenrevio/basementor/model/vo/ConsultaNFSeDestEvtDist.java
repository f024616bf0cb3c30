/*
 * Event row for an NFSe document. It links to its ConsultaNFSeDestDocsDist and also carries the
 * chave, a Long SEFAZ event type, a Long nsu, and lazy links to ConsultaNFSeDestDist and
 * ConsultaNFSeDestNSU.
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
public class ConsultaNFSeDestEvtDist implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chave;
    /**
     * Unlike ConsultaCTeDestEvt, this event has a real foreign key to its document. The separate
     * chave copy is not kept in step by the mapping.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_NF_SE_DOC")
    private ConsultaNFSeDestDocsDist consultaNFSeDoc;
    private Long tipoEventoSefaz;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_NF_SE_DEST_DIST")
    private ConsultaNFSeDestDist consultaNFSeDestDist;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_NF_SE_DEST_NSU")
    private ConsultaNFSeDestNSU consultaNFSeDestNSU;
    private Long nsu;

    public ConsultaNFSeDestEvtDist() {
    }
}
