/*
 * Repository for TipoItemTabPrecoProd entities keyed by Long; every operation comes unchanged from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoItemTabPrecoProd;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoItemTabPrecoProdImpl extends DaoGenericEntityImpl<TipoItemTabPrecoProd, Long> {

    public DaoTipoItemTabPrecoProdImpl() {
    }

}
