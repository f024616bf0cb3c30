/*
 * Repository for QualificacaoPj entities that adds a lookup by codigo to the inherited
 * DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.QualificacaoPj;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoQualificacaoPjImpl extends DaoGenericEntityImpl<QualificacaoPj, java.lang.Long> {

    /**
     * Builds an equality restriction on codigo and lets the inherited toUnique return the single
     * matching entity.
     */
    public QualificacaoPj findByCodigo(String codigo) {
        return toUnique(restrictions(
                eq("codigo", codigo)
                )
        );
    }

}
