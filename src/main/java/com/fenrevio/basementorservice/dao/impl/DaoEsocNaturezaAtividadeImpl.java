/*
 * Spring repository for EsocNaturezaAtividade entities keyed by Long, adding a lookup by codigo to
 * the inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocNaturezaAtividade;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocNaturezaAtividadeImpl extends DaoGenericEntityImpl<EsocNaturezaAtividade, Long> {

    /**
     * Adds one equality restriction on the codigo property to a fresh inherited query builder and
     * returns the single matching row through getUniqueResult.
     */
    public EsocNaturezaAtividade findByCodigo(String codigo){
        AuxCriteriaBuilder<EsocNaturezaAtividade> builder = queryBuilder();
        builder.equal("codigo", codigo);
        return builder.getUniqueResult();
    }

}
