/*
 * Spring repository for Fabricante entities keyed by Long, adding a paged HQL read of the distinct
 * manufacturers of products in one base price table whose dataAtualizacao is at or after a given
 * time.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Fabricante;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoFabricanteImpl extends DaoGenericEntityImpl<Fabricante, Long> {

    public DaoFabricanteImpl() {
    }

    public List<Fabricante> getAltCriaVincProdTabBase(Date lastSinc, TabelaPrecoBase tabBase, int firstRes, Integer maxRegs) {
        Query query = query(
                "select distinct fab from TabelaPrecoBaseProduto t inner join t.produto p inner join p.fabricante fab "
                        + "where fab.dataAtualizacao>=:dataBase and t.tabelaPrecoBase = :tabBase order by fab.identificador");
        query.setEntity("tabBase", tabBase);
        query.setTimestamp("dataBase", lastSinc);
        // Ordering by identificador keeps pages stable: firstRes 100 with maxRegs 50 returns the
        // 101st to 150th manufacturers. maxRegs is unboxed to an int, so null throws
        // NullPointerException.
        query.setFirstResult(firstRes);
        query.setMaxResults(maxRegs);
        return query.list();
    }

}
