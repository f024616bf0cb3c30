/*
 * Repository for TipoPessoaContAcesso that lists the person types a user may pick.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoPessoaContAcessoImpl extends DaoGenericEntityImpl<TipoPessoaContAcesso, Long> {

    public DaoTipoPessoaContAcessoImpl() {
    }

    /**
     * Keeps rows where both selecionavel and ativo equal short 1, and orders them ascending by
     * ordem. A list of zero matches comes back empty, not null.
     */
    public List<TipoPessoaContAcesso> getTiposPessoaSelecionaveis() {
        Criteria c = getSession().createCriteria(getEntityClass());
        c.add(Restrictions.eq("selecionavel", (short) 1));
        c.add(Restrictions.eq("ativo", (short) 1));
        c.addOrder(Order.asc("ordem"));
        return c.list();
    }
}
