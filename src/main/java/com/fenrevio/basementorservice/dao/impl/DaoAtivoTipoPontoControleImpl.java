/*
 * Repository for AtivoTipoPontoControle with one filter on the coletaLimite association.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AtivoTipoPontoControle;
import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoAtivoTipoPontoControleImpl extends DaoGenericEntityImpl<AtivoTipoPontoControle, Long>{

    /**
     * Compares coletaLimite with the given Coleta entity and returns every row linked to it, or an
     * empty list when there are none.
     */
    @SuppressWarnings("unchecked")
    public List<AtivoTipoPontoControle> findByColetaLimite(Coleta coleta) {
        return toList(restrictions(eq("coletaLimite", coleta)));
    }
}
