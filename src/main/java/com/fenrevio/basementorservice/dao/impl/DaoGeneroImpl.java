/*
 * Spring repository for Genero entities keyed by Long, with one lookup that uses the
 * AuxCriteriaBuilder to fetch the single Genero whose codigo equals the given code.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Genero;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGeneroImpl extends DaoGenericEntityImpl<Genero, Long> {

    public Genero getByCodigo(String cod) {
        AuxCriteriaBuilder<Genero> builder = queryBuilder();
        builder.equal("codigo", cod);
        return builder.getUniqueResult();
    }

}
