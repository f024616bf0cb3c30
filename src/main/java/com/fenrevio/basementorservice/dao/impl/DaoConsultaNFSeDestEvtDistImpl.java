/*
 * Looks up NFS-e event records by document key, either a single one for one event type or all of
 * those matching any of several types.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConsultaNFSeDestEvtDist;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaNFSeDestEvtDistImpl extends DaoGenericEntityImpl<ConsultaNFSeDestEvtDist, java.lang.Long> {

    /**
     * Expects at most one event for this key and type.
     */
    public ConsultaNFSeDestEvtDist getEvento(String chaveDoc, Long tipoEventoSefaz) {
        return toUnique(restrictions(
                eq("chave", chaveDoc),
                eq("tipoEventoSefaz", tipoEventoSefaz)
        ));
    }

    /**
     * Returns every event for the key whose type is in statusEvento, as a list.
     */
    public List<ConsultaNFSeDestEvtDist> getEvento(String chaveNFSe, Long[] statusEvento){
        return toList(restrictions(
                eq("chave", chaveNFSe),
                in("tipoEventoSefaz", (Object[]) statusEvento)
        ));
    }
}
