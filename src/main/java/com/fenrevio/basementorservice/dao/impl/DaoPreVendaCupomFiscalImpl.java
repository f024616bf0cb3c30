/*
 * Queries over PreVendaCupomFiscal using Hibernate Criteria and HQL. They answer whether an order
 * has any pre-sale, find one pre-sale by its number within a company, and list the orders linked
 * to a pre-sale.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PedidoComercio;
import com.fenrevio.basementor.model.vo.PreVendaCupomFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPreVendaCupomFiscalImpl extends DaoGenericEntityImpl<PreVendaCupomFiscal, Long> {

    public Boolean pedidoHasPreVenda(PedidoComercio pedido) {
        Criteria criteria = criteria();
        criteria = criteria.createAlias("pedido", "pedido");
        criteria.add(Restrictions.eq("pedido.identificador", pedido.getIdentificador()));
        // Counts matching rows instead of loading them. A null or non-Number result gives false,
        // so the method returns true only when the count is at least one.
        criteria.setProjection(Projections.rowCount());
        Object ret = criteria.uniqueResult();
        return ret != null ? ret instanceof Number ? ((Number) ret).longValue() > 0 : false : false;
    }

    public PreVendaCupomFiscal findPreVendaPorNumeroAndEmpresa(Long nrPreVenda, Long idEmpresa) {
        Criteria criteria = criteria();
        criteria.add(Restrictions.eq("nrPreVenda", nrPreVenda));
        criteria.add(Restrictions.eq("empresa.identificador", idEmpresa));
        // Limited to one row, so uniqueResult returns the first match or null instead of throwing
        // when a number repeats within the company.
        criteria.setMaxResults(1);
        return (PreVendaCupomFiscal) criteria.uniqueResult();
    }

    public List<PedidoComercio> findPedidosRelacionadosPreVenda(PreVendaCupomFiscal preVenda) {
        String hql = "select distinct ped from PreVendaCupomFiscal p inner join p.pedido ped "
                + "where p.identificador = :idPreVenda";
        Query q = query(hql);
        // preVenda and its identificador must be non-null, because setLong takes a primitive long.
        q.setLong("idPreVenda", preVenda.getIdentificador());
        return q.list();
    }
}
