/*
 * Repository for TabelaJurosCooperado that adds nothing of its own; every query comes from the
 * generic entity base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TabelaJurosCooperado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaJurosCooperadoImpl extends DaoGenericEntityImpl<TabelaJurosCooperado, Long> {

    public DaoTabelaJurosCooperadoImpl() {
    }
    
    
}
