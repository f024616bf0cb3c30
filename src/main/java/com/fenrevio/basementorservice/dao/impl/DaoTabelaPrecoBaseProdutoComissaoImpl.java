/*
 * Looks up a commission percentage band for a product through Hibernate Criteria. It joins the
 * band to its table item, price table and the table's UFs. It filters on the main table valid on
 * the issue date in the given currency, active item, active band and active UF, and a unit value
 * inside the band. The result is the first band's percentage or null.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProdutoComissao;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.hibernate.Criteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaPrecoBaseProdutoComissaoImpl extends DaoGenericEntityImpl<TabelaPrecoBaseProdutoComissao, Long> {
    public Double getPercComissaoMultiplasComissoesTabelaBase(Produto produto, Date dataEmissao, UnidadeFederativa uf, Moeda moeda, Double valorUnitario) {
        Criteria c = criteria();
        c.createAlias("tabelaPrecoBaseProduto", "t");
        c.createAlias("t.tabelaPrecoBase", "b");
        // UF aliases are left joins, but the u.ativo restriction still keeps only tables that have
        // an active UF row.
        c.createAlias("b.ufs", "u", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("u.unidadeFederativa", "ud", JoinType.LEFT_OUTER_JOIN);
        c.add(eq("t.produto", produto));
        c.add(lessEqual("b.dataInicial", dataEmissao));
        c.add(greatherEqual("b.dataFinal", dataEmissao));
        c.add(eq("b.tabelaPrincipal", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(eq("t.ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(eq("u.ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(eq("b.moeda", moeda));
        // Both band limits are inclusive: a band of 100 to 200 matches a unit value of 100 or 200.
        c.add(lessEqual("valorVendaInicial", valorUnitario));
        c.add(greatherEqual("valorVendaFinal", valorUnitario));
        c.add(eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        // Tables are kept when tabelaUsoInterno is null or not SIM, so internal-use tables are
        // excluded.
        Disjunction d = Restrictions.disjunction();
        d.add(isNull("b.tabelaUsoInterno"));
        d.add(notEqual("b.tabelaUsoInterno", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(d);

        // Without a uf, any active UF of the table qualifies.
        if (uf != null) {
            c.add(eq("u.unidadeFederativa", uf));
        }
        c.setProjection(Projections.property("percComissao"));
        c.setMaxResults(1);
        return (Double) c.uniqueResult();
    }

}
