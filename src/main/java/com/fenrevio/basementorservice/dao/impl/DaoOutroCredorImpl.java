/*
 * Repository for OutroCredor entities that adds a lookup by pessoa.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OutroCredor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOutroCredorImpl extends DaoGenericEntityImpl<OutroCredor, Long> {

    /**
     * Returns the single creditor record whose pessoa equals the argument, via toUnique over an
     * equality restriction.
     */
    public OutroCredor findByPessoa(Pessoa pessoa) {
        return toUnique(restrictions(criteria(), eq("pessoa", pessoa)));
    }
}
