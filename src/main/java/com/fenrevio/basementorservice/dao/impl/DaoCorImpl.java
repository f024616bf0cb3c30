/*
 * Spring repository for Cor that returns, one page at a time, the colors updated since the last
 * sync that belong to products of a base price table.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCorImpl extends DaoGenericEntityImpl<Cor, Long> {

    public List<Cor> getAlteradosCriados(Date lastSinc, TabelaPrecoBase tabBase, int firstRes, Integer maxRegs) {
        // Walks table product, product grades, grade colors, and color. The condition on
        // c.dataAtualizacao drops rows without a color, and distinct keeps a color once even when
        // several products use it.
        Query query = query("select distinct c from TabelaPrecoBaseProduto t "
                + "inner join t.produto p "
                + "inner join p.gradesProduto grades "
                + "left join grades.gradesCores gcs "
                + "left join gcs.cor c "
                + "where c.dataAtualizacao>=:dataBase and t.tabelaPrecoBase = :tabBase "
                + "order by c.identificador");
        query.setEntity("tabBase", tabBase);
        // setTimestamp keeps the time of day, so a color updated at exactly lastSinc is still
        // returned.
        query.setTimestamp("dataBase", lastSinc);
        // Ordering by identificador keeps pages stable, so firstRes 0 then 50 with maxRegs 50
        // gives consecutive colors.
        query.setFirstResult(firstRes);
        query.setMaxResults(maxRegs);
        return query.list();
    }


}
