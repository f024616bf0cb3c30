/*
 * Repository for TipoPagamentoPensao entities keyed by Long; every operation comes unchanged from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoPagamentoPensao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoPagamentoPensaoImpl extends DaoGenericEntityImpl<TipoPagamentoPensao, Long> {

    public DaoTipoPagamentoPensaoImpl() {
    }

}
