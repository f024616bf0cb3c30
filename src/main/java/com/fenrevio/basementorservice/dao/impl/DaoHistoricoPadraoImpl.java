package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

/**
 * Repository for HistoricoPadrao entities keyed by Long.
 */
@Repository
public class DaoHistoricoPadraoImpl extends DaoGenericEntityImpl<HistoricoPadrao, Long>{

    public DaoHistoricoPadraoImpl() {
    }
}
