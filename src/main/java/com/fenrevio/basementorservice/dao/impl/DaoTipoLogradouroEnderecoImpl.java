/*
 * Repository for TipoLogradouroEndereco entities keyed by Long, adding one lookup by sigla on top
 * of the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoLogradouroEndereco;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoLogradouroEnderecoImpl extends DaoGenericEntityImpl<TipoLogradouroEndereco, Long> {
    /**
     * Adds an equality condition on sigla to a fresh query builder and returns its single result.
     */
    public TipoLogradouroEndereco findBySigla(String sigla){
        AuxCriteriaBuilder<TipoLogradouroEndereco> tipo = queryBuilder();
        tipo.equal("sigla", sigla);
        return tipo.getUniqueResult();
    }
}
