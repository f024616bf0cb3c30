/*
 * Repository for OutroDevedor entities that adds a lookup by pessoa.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OutroDevedor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOutroDevedorImpl extends DaoGenericEntityImpl<OutroDevedor, Long> {

    /**
     * Returns the single debtor record whose pessoa equals the argument, via toUnique over an
     * equality restriction.
     */
    public OutroDevedor findByPessoa(Pessoa pessoa) {
        return toUnique(restrictions(criteria(), eq("pessoa", pessoa)));
    }
}
