/*
 * Spring repository for EvtNFeCancelamento entities keyed by Long, adding one HQL lookup that
 * finds a cancellation event through its note's chaveNFE and its event sequence number.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtNFeCancelamentoImpl extends DaoGenericEntityImpl<EvtNFeCancelamento, Long> {

    public DaoEvtNFeCancelamentoImpl() {
    }

    public EvtNFeCancelamento findEventoNFeCancelamento(String chaveNfe, String nrSeqEvento) {
        Query q = query("from EvtNFeCancelamento e where e.notaFiscalPropria.chaveNFE = :chave and e.numSeqEvento=:nr");
        q.setString("chave", chaveNfe).setString("nr", nrSeqEvento);
        // Returns null when nothing matches; Hibernate's uniqueResult throws if several rows
        // match.
        return (EvtNFeCancelamento) q.uniqueResult();
    }

}
