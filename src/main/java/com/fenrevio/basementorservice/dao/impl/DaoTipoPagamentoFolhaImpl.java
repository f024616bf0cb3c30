/*
 * Repository for TipoPagamentoFolha entities keyed by Long; all operations come from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoPagamentoFolha;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoPagamentoFolhaImpl extends DaoGenericEntityImpl<TipoPagamentoFolha, Long> {

    public DaoTipoPagamentoFolhaImpl() {
    }

}
