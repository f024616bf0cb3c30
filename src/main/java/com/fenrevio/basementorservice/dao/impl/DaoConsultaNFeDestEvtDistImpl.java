/*
 * Looks up a single distributed NF-e event record in one of three ways: by NSU, by access key with
 * SEFAZ event type and sequence number, or by key and event type alone.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstTipoEventoNFe;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestEvtDist;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaNFeDestEvtDistImpl extends DaoGenericEntityImpl<ConsultaNFeDestEvtDist, Long> {

    public ConsultaNFeDestEvtDist getByNSU(String nsu) {
        return this.toUnique(this.restrictions(
                eq("nsu", nsu)
        ));
    }

    public ConsultaNFeDestEvtDist getEvento(String chaveDoc, Long tipoEventoSefaz, Integer nrSeq) {
        return this.toUnique(this.restrictions(
                eq("chave", chaveDoc),
                eq("tipoEventoSefaz", tipoEventoSefaz),
                eq("nrSeqEvento", nrSeq)
        ));
    }

    /**
     * The enum value is widened to long to match tipoEventoSefaz. Without the sequence number,
     * this lookup expects a single event of that type for each key.
     */
    public ConsultaNFeDestEvtDist getEventoTpEvtSefaz(String chave, EnumConstTipoEventoNFe tpEvento) {
        return this.toUnique(this.restrictions(
                eq("chave", chave),
                eq("tipoEventoSefaz", tpEvento.getValue().longValue())
        ));
    }

}
