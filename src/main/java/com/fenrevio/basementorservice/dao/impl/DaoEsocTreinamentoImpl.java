/*
 * Spring repository for EsocTreinamento entities with Long ids that adds a lookup by codigo built
 * with the AuxCriteriaBuilder from the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTreinamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTreinamentoImpl extends DaoGenericEntityImpl<EsocTreinamento, java.lang.Long> {

    public EsocTreinamento getByCodigo(String codigo) {
        // A new builder is created on every call, so the codigo restriction never leaks into
        // another lookup.
        AuxCriteriaBuilder<EsocTreinamento> auxBuilder = queryBuilder();
        auxBuilder.equal("codigo", codigo);
        // Returns the single entity whose codigo equals the argument.
        return auxBuilder.getUniqueResult();
    }
}
