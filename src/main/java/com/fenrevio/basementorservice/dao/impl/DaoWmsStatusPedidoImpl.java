/*
 * Repository for WmsStatusPedido that adds one Criteria lookup of statuses by user group to the
 * operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;

@SuppressWarnings (value = "unchecked, ")
@Repository
public class DaoWmsStatusPedidoImpl extends DaoGenericEntityImpl<com.fenrevio.basementor.model.vo.WmsStatusPedido, Long> {


    // Returns active statuses (ativo = 1) linked to the given group, sorted by descricao
    // ascending. The alias is an inner join, so statuses without groups never appear.
    public <WmsStatusPedido> List getWmsSituacoesByGrupo(Grupo grupoUsuarios) {
        Criteria c = criteria();
        c.createAlias("gruposUsuarios", "g");
        c.addOrder(Order.asc("descricao"));
        return toList(restrictions(c,
                eq("g.grupo", grupoUsuarios),
                eq("ativo", (short)1)
                ));
    }

}
