/*
 * Repository for EsocCategoriaTrabalhador keyed by Long. It adds one lookup by category code,
 * built on the inherited query builder.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocCategoriaTrabalhador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocCategoriaTrabalhadorImpl extends DaoGenericEntityImpl<EsocCategoriaTrabalhador, java.lang.Long> {

    /**
     * Adds an equality filter on codigo and asks the builder for a single result. What happens on
     * no match or on several matches is decided by AuxCriteriaBuilder.
     */
    public EsocCategoriaTrabalhador getByCodigo(String codCateg) {
        AuxCriteriaBuilder<EsocCategoriaTrabalhador> builder = queryBuilder();
        builder.equal("codigo", codCateg);
        return builder.getUniqueResult();
    }

}
