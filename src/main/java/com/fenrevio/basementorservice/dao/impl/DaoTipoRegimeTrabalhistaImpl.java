/*
 * Repository for TipoRegimeTrabalhista entities keyed by Long, adding a single-row lookup on
 * codigo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoRegimeTrabalhista;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoRegimeTrabalhistaImpl extends DaoGenericEntityImpl<TipoRegimeTrabalhista, Long> {

    /**
     * The argument is matched against the codigo property, and getUniqueResult supplies the row.
     */
    public TipoRegimeTrabalhista findBySiglaOrThrow(String codigo){
        AuxCriteriaBuilder<TipoRegimeTrabalhista> tipo = queryBuilder();
        tipo.equal("codigo", codigo);
        return tipo.getUniqueResult();
    }

}
