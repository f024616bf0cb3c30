/*
 * Repository for TipoPerguntaPesquisa entities keyed by Long; every operation comes unchanged from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoPerguntaPesquisa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoPerguntaPesquisaImpl extends DaoGenericEntityImpl<TipoPerguntaPesquisa, Long> {

    public DaoTipoPerguntaPesquisaImpl() {
    }

}
