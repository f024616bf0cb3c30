/*
 * Repository bean typed to HistoricoFichaCooperado with Long keys; it relies entirely on
 * DaoGenericEntityImpl and adds no queries.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.HistoricoFichaCooperado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoHistoricoFichaCooperadoImpl extends DaoGenericEntityImpl<HistoricoFichaCooperado, Long> {

    public DaoHistoricoFichaCooperadoImpl() {
    }
}
