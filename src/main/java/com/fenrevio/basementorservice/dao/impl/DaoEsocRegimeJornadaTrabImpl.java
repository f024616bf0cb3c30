/*
 * Spring repository for EsocRegimeJornadaTrab entities keyed by Long, adding a lookup by codigo to
 * the inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocRegimeJornadaTrab;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocRegimeJornadaTrabImpl extends DaoGenericEntityImpl<EsocRegimeJornadaTrab, Long> {

    /**
     * Adds one equality restriction on the codigo property to a fresh inherited query builder and
     * returns the single match through getUniqueResult.
     */
    public EsocRegimeJornadaTrab findByCodigo(String codigo) {
        AuxCriteriaBuilder<EsocRegimeJornadaTrab> tipo = queryBuilder();
        tipo.equal("codigo",codigo);
        return tipo.getUniqueResult();
    }

}
