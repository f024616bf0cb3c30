/*
 * Spring repository for EvtNFeCartaCorrecao entities keyed by Long, adding one HQL lookup that
 * finds a correction event through its note's chaveNFE and its event sequence number.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtNFeCartaCorrecao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtNFeCartaCorrecaoImpl extends DaoGenericEntityImpl<EvtNFeCartaCorrecao, Long> {

    public DaoEvtNFeCartaCorrecaoImpl() {
    }

    public EvtNFeCartaCorrecao findEventoNFeCartaCorrecao(String chaveNfe, String nrSeqEvento) {
        Query q = query("from EvtNFeCartaCorrecao e where e.notaFiscalPropria.chaveNFE = :chave and e.numSeqEvento=:nr");
        q.setString("chave", chaveNfe).setString("nr", nrSeqEvento);
        // Returns null when nothing matches; several matching rows make uniqueResult throw.
        return (EvtNFeCartaCorrecao) q.uniqueResult();
    }

}
