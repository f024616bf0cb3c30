/*
 * Repository for SituacaoCotacaoCompra entities whose one extra query lists the active rows,
 * sorted by descricao, through a Hibernate Criteria.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;

@Repository
public class DaoSituacaoCotacaoCompraImpl extends DaoGenericEntityImpl<SituacaoCotacaoCompra, Long> {

    public List<SituacaoCotacaoCompra> findAtivos() {
        Criteria crit = criteria();
        crit.addOrder(Order.asc("descricao"));
        // ativo is compared with the stored value of EnumConstantsMentorSimNao.SIM, not with a
        // boolean.
        crit.add(eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        return crit.list();
    }


}
