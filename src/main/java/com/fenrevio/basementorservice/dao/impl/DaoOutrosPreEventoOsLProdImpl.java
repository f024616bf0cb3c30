/*
 * Repository for OutrosPreEventoOsLProd entities that adds an existence check.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OutrosPreEventoOsLProd;
import com.fenrevio.basementor.model.vo.PreEventoOsLinhaProducao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOutrosPreEventoOsLProdImpl extends DaoGenericEntityImpl<OutrosPreEventoOsLProd, Long> {

    /**
     * Returns true when at least one record points to e through preEventoOsLinhaProdOut; it counts
     * the matches rather than loading them.
     */
    public Boolean existeAmbTrabOutroRegistro(PreEventoOsLinhaProducao e) {
        return countOf(restrictions(eq("preEventoOsLinhaProdOut", e))) > 0;
    }
}
