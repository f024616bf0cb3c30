/*
 * Spring repository for EsocTipoJornadaTrabalho entities with Long ids that adds a lookup by
 * codigo built with the AuxCriteriaBuilder from the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoJornadaTrabalho;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoJornadaTrabalhoImpl extends DaoGenericEntityImpl<EsocTipoJornadaTrabalho, java.lang.Long> {

    public EsocTipoJornadaTrabalho getByCodigo(String codigoTipoJornada) {
        // A fresh builder is taken on each call, so restrictions from one lookup never carry over
        // into the next.
        AuxCriteriaBuilder<EsocTipoJornadaTrabalho> auxBuilder = queryBuilder();
        auxBuilder.equal("codigo", codigoTipoJornada);
        // One equality on codigo, then getUniqueResult returns the single matching entity.
        return auxBuilder.getUniqueResult();
    }
}
