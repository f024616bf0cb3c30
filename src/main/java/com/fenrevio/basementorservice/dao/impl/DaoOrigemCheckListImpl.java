/*
 * Repository for OrigemCheckList entities that adds a lookup by pessoa.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OrigemCheckList;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOrigemCheckListImpl extends DaoGenericEntityImpl<OrigemCheckList, Long> {

    /**
     * Returns the single record whose pessoa equals the argument, built from an equality
     * restriction passed to the inherited toUnique.
     */
    public OrigemCheckList get(Pessoa pessoa) {
        return toUnique(restrictions(eq("pessoa", pessoa)));
    }
}
