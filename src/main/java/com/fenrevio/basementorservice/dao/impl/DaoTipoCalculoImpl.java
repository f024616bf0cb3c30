/*
 * Spring repository for TipoCalculo with two criteria lookups built from the inherited
 * restrictions helpers: one returns a list, the other a single row.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoCalculoImpl extends DaoGenericEntityImpl<TipoCalculo, Long> {

    public List<TipoCalculo> findTipoCalculoCompoeAberturaPeriodo() {
        return toList(restrictions(
                eq("compoeAberturaPeriodo", Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))));
    }

    /**
     * Matches tipoFolha exactly and returns the single row that toUnique resolves from the
     * criterion.
     */
    public TipoCalculo findTipoCalculoTipoFolha(Short tipoFolha) {
        return toUnique(restrictions(
                eq("tipoFolha", tipoFolha)));
    }

}
