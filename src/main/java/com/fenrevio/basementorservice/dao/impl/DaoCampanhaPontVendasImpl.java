/*
 * Finds the campaign item for a product whose campaign matches a given debCredito value and whose
 * date range contains a given issue date. It builds an HQL query through the generic entity DAO
 * base and returns at most one match.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CampanhaPontVendas;
import com.fenrevio.basementor.model.vo.CampanhaPontVendasItem;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoCampanhaPontVendas;

import java.util.Date;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCampanhaPontVendasImpl extends DaoGenericEntityImpl<CampanhaPontVendas, Long> implements DaoCampanhaPontVendas {

    @Override
    public CampanhaPontVendasItem getCampanhaItem(Produto produto, Date dataEmissao, Short tipoLancCampVendas) {

        String hql = "select item from CampanhaPontVendasItem item "
                + " inner join item.campanhaPontVendas c"
                + " where item.produto = :produto "
                + " and c.debCredito = :tipoLancCampVendas "
                + " and :dataEmissao between c.dataInicial and c.dataFinal order by c.dataFinal desc";

        Query q = query(hql);
        q.setEntity("produto", produto);
        q.setDate("dataEmissao", dataEmissao);
        q.setShort("tipoLancCampVendas", tipoLancCampVendas);
        // Campaigns may overlap on a date, since BETWEEN includes both bounds. Sorting by end date
        // descending and keeping one row makes uniqueResult return the item from the campaign that
        // ends last, or null when none matches.
        q.setMaxResults(1);

        return (CampanhaPontVendasItem) q.uniqueResult();

    }
}
