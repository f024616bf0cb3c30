/*
 * Spring repository for EsocTipoAdmissao entities keyed by Long, adding a lookup by codigo to the
 * inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoAdmissao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoAdmissaoImpl extends DaoGenericEntityImpl<EsocTipoAdmissao, Long> {

    /**
     * Adds one equality restriction on codigo to a fresh inherited query builder and returns the
     * single match through getUniqueResult.
     */
    public EsocTipoAdmissao findByCodigo(String codigo) {
        AuxCriteriaBuilder<EsocTipoAdmissao> tipo = queryBuilder();
        tipo.equal("codigo",codigo);
        return tipo.getUniqueResult();
    }

}
