/*
 * Spring repository for FechamentoColaboradorVT entities keyed by Long; it adds nothing to the
 * operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FechamentoColaboradorVT;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFechamentoColaboradorVTImpl extends DaoGenericEntityImpl<FechamentoColaboradorVT, Long> {

    public DaoFechamentoColaboradorVTImpl() {
    }
}
