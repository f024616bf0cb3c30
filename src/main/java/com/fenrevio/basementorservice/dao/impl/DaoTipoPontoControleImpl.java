package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoPontoControle;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

/**
 * Spring repository for TipoPontoControle, relying only on inherited generic operations.
 */
@Repository
public class DaoTipoPontoControleImpl extends DaoGenericEntityImpl<TipoPontoControle, Long> {

    public DaoTipoPontoControleImpl() {
    }

}
