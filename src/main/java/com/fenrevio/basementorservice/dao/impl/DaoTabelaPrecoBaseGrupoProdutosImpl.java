/*
 * Looks up the price entry of a product group within a base price table. One method filters by
 * currency, current validity and the table's internal-use flag. The other returns the active entry
 * and, when there is none, falls back once to the table's linked table.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.GrupoProdutos;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseGrupoProdutos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.hibernate.Criteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaPrecoBaseGrupoProdutosImpl extends DaoGenericEntityImpl<TabelaPrecoBaseGrupoProdutos, Long> {

    public TabelaPrecoBaseGrupoProdutos getPrecosBaseGrupoProdutos(GrupoProdutos grupoProdutos, TabelaPrecoBase tabelaPrecoBase, Moeda moeda) {
        Criteria c = criteria();
        c.createAlias("tabelaPrecoBase", "tb");
        c.add(eq("grupoProdutos", grupoProdutos));
        // Both bounds are checked against the current time, so the base table must be in force
        // now, inclusive at each end.
        c.add(lessEqual("tb.dataInicial", new Date()));
        c.add(greatherEqual("tb.dataFinal", new Date()));
        c.add(eq("tabelaPrecoBase", tabelaPrecoBase));
        c.add(eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(eq("tb.moeda", moeda));
        // The null branch is needed because a not-equal comparison against a null column is not
        // true in SQL, so tables with no flag set would otherwise be dropped.
        Disjunction d = Restrictions.disjunction();
        d.add(isNull("tb.tabelaUsoInterno" ));
        d.add(notEqual("tb.tabelaUsoInterno", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(d);
        return (TabelaPrecoBaseGrupoProdutos) c.uniqueResult();
    }

    public TabelaPrecoBaseGrupoProdutos getTabelaPrecoBaseGrupoProdAtivo(TabelaPrecoBase tabBase, GrupoProdutos produto) {
        return toUnique(restrictions(criteria(), eq("tabelaPrecoBase", tabBase), eq("grupoProdutos", produto), eq("ativo", (short) 1)));
    }

    public TabelaPrecoBaseGrupoProdutos getTabelaPrecoBaseGrupoProdTabVinc(TabelaPrecoBase tabBase, GrupoProdutos produto) {
        TabelaPrecoBaseGrupoProdutos tab = getTabelaPrecoBaseGrupoProdAtivo(tabBase, produto);
        // Only one level of fallback is tried. tabBase is dereferenced here, so it must be
        // non-null whenever the first lookup misses.
        if (tab == null && tabBase.getTabelaPrecoVinculada() != null) {
            tab = getTabelaPrecoBaseGrupoProdAtivo(tabBase.getTabelaPrecoVinculada(), produto);
        }
        return tab;
    }
}
