/*
 * Repository for TipoPagamento entities keyed by Long, relying entirely on DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoPagamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoPagamentoImpl extends DaoGenericEntityImpl<TipoPagamento, Long> {

    public DaoTipoPagamentoImpl() {
    }

}
