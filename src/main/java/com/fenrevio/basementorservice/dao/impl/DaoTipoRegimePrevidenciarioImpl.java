/*
 * Repository for TipoRegimePrevidenciario entities keyed by Long, adding a lookup of one row by
 * codigo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoRegimePrevidenciario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoRegimePrevidenciarioImpl extends DaoGenericEntityImpl<TipoRegimePrevidenciario, Long> {

    /**
     * Adds an equality on codigo to a fresh query builder and returns its getUniqueResult.
     */
    public TipoRegimePrevidenciario findByCodigoOrThrow(String codigo){
        AuxCriteriaBuilder<TipoRegimePrevidenciario> tipo = queryBuilder();
        tipo.equal("codigo", codigo);
        return tipo.getUniqueResult();
    }

}
