/*
 * Repository for TipoModal entities keyed by Long, adding a lookup of one row by codigo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoModal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoModalImpl extends DaoGenericEntityImpl<TipoModal, Long> {

    public DaoTipoModalImpl() {
    }

    public TipoModal findByCodigo(String codigo) {
        // Here the criteria is created explicitly and passed to restrictions together with the
        // codigo filter.
        return toUnique(restrictions(criteria(), eq("codigo", codigo)));
    }

}
