/*
 * Repository for TipoPesquisa entities keyed by Long, relying entirely on DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoPesquisa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoPesquisaImpl extends DaoGenericEntityImpl<TipoPesquisa, Long> {

    public DaoTipoPesquisaImpl() {
    }

}
