/*
 * Spring repository for EvtNFeEpec entities keyed by Long, with one HQL lookup of an event by its
 * note's chaveNFE and sequence number.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtNFeEpec;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtNFeEpecImpl extends DaoGenericEntityImpl<EvtNFeEpec, Long> {

    public DaoEvtNFeEpecImpl() {
    }

    public EvtNFeEpec findEventoNFeEpec(String chaveNfe, String nrSeqEvento) {
        Query q = query("from EvtNFeEpec e where e.notaFiscalPropria.chaveNFE = :chave and e.numSeqEvento=:nr");
        // The sequence number is parsed with Long.valueOf, so null or non-numeric text throws
        // NumberFormatException before the query runs.
        q.setParameter("chave", chaveNfe).setParameter("nr", Long.valueOf(nrSeqEvento));
        return (EvtNFeEpec) q.uniqueResult();
    }

}
