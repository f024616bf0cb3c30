/*
 * Spring repository for ProspeccaoPessoas entities that adds a lookup of the most recent record
 * for one person on top of DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ProspeccaoPessoas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoProspeccaoPessoasImpl extends DaoGenericEntityImpl<ProspeccaoPessoas, java.lang.Long> {

    public ProspeccaoPessoas getLastProspeccaoPessoa(Pessoa pessoa) {
        Criteria c = criteria();
        // Descending identifier order with a one-row limit picks the record with the highest
        // identifier for that person; with no match uniqueResult returns null.
        c.addOrder(Order.desc("identificador"));
        c.add(eq("pessoa", pessoa));
        c.setMaxResults(1);
        return (ProspeccaoPessoas) c.uniqueResult();
    }

}
