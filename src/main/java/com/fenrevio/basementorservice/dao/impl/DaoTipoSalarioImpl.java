/*
 * Repository for TipoSalario entities keyed by Long, adding one lookup by codigo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoSalario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoSalarioImpl extends DaoGenericEntityImpl<TipoSalario, Long> {

    public DaoTipoSalarioImpl() {
    }

    /**
     * Adds an equality on codigo to a fresh query builder and returns its single result.
     */
    public TipoSalario findByCodigo(String codigo){
        AuxCriteriaBuilder<TipoSalario> tipo = queryBuilder();
        tipo.equal("codigo", codigo);
        return tipo.getUniqueResult();
    }
}
