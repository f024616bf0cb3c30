/*
 * Spring repository for EsocTipoContratoHorario entities keyed by Long, adding a single lookup by
 * codigo to the inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoContratoHorario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoContratoHorarioImpl extends DaoGenericEntityImpl<EsocTipoContratoHorario, Long> {

    /**
     * Restricts a fresh inherited query builder to rows whose codigo property equals the argument,
     * then returns the single result through getUniqueResult, which decides what happens when
     * there is no match or more than one.
     */
    public EsocTipoContratoHorario getByCodigo(String codigoTipoContratoHorario) {
        AuxCriteriaBuilder<EsocTipoContratoHorario> builder = queryBuilder();
        builder.equal("codigo", codigoTipoContratoHorario);
        return builder.getUniqueResult();
    }
}
