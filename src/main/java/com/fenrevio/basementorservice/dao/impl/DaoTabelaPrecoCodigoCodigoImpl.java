/*
 * Looks up the prices of a product code in the main code price table valid on an issue date, for a
 * currency and optionally a state. It joins each code row to its table and, through left joins, to
 * the table's state entries. It returns one projected row of raw values instead of an entity.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.TabelaPrecoCodigoCodigo;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaPrecoCodigoCodigoImpl extends DaoGenericEntityImpl<TabelaPrecoCodigoCodigo, java.lang.Long> {

    public Object[] getPrecosBasePrincipal(String codAux, Date dataEmissao, UnidadeFederativa uf, Moeda moeda) {
        Criteria c = criteria();

        // Result array order: valorVenda, percentualMinimo, percentualMaximo,
        // percentualComissaoPadrao, valorCusto, then the table id at index 5.
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.property("valorVenda"));
        fields.add(Projections.property("percentualMinimo"));
        fields.add(Projections.property("percentualMaximo"));
        fields.add(Projections.property("percentualComissaoPadrao"));
        fields.add(Projections.property("valorCusto"));
        fields.add(Projections.property("b.identificador"));
        c.setProjection(fields);

        c.createAlias("tabelaPrecoCodigo", "b");
        c.createAlias("b.tabelaPrecoCodigoUf", "u", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("u.unidadeFederativa", "ud", JoinType.LEFT_OUTER_JOIN);

        c.add(eq("codigo", codAux));
        // tabela vigente na data de emissao: dataInicial <= dataEmissao <= dataFinal
        c.add(lessEqual("b.dataInicial", dataEmissao));
        c.add(greatherEqual("b.dataFinal", dataEmissao));
        c.add(eq("b.tabelaPrincipal", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(eq("u.ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(eq("b.moeda", moeda));

        // With uf null, an entry for any state qualifies.
        if (uf != null) {
            c.add(eq("u.unidadeFederativa", uf));
        }
        // Highest table id first, and only that row is kept, so when several main tables cover the
        // date the one with the largest id wins; no match gives null.
        orderDesc(c, "b.identificador");
        c.setMaxResults(1);
        return (Object[]) c.uniqueResult();
    }

}
