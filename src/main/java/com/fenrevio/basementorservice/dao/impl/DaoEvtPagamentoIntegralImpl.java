/*
 * Spring repository for EvtPagamentoIntegral entities keyed by Long; it adds nothing to the
 * operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtPagamentoIntegral;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtPagamentoIntegralImpl extends DaoGenericEntityImpl<EvtPagamentoIntegral, Long> {

    public DaoEvtPagamentoIntegralImpl() {
    }

}
