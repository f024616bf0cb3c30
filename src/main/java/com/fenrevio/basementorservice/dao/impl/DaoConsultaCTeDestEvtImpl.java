/*
 * Looks up CT-e event records by document key and event type, either for one exact sequence number
 * or for any of several types.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConsultaCTeDestEvt;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaCTeDestEvtImpl extends DaoGenericEntityImpl<ConsultaCTeDestEvt, java.lang.Long> {

    public ConsultaCTeDestEvt getEvento(String chaveCte, Long tipoEventoSefaz, Integer nrSeq) {
        return toUnique(restrictions(
                eq("chave", chaveCte),
                eq("tipoEventoSefaz", tipoEventoSefaz),
                eq("nrSeqEvento", nrSeq)));
    }

    /**
     * Accepts several event types through varargs but still expects a single match.
     */
    public ConsultaCTeDestEvt getEvento(String chave, Long... tipoEventoSefaz) {
        return toUnique(restrictions(
                eq("chave", chave),
                in("tipoEventoSefaz", tipoEventoSefaz)));
    }
}
