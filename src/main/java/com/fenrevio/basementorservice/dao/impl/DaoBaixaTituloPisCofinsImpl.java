/*
 * Reads BaixaTituloPisCofins rows in three ways. The first uses liquidation period and company
 * group through an HQL path expression. The second uses group and a period through a Hibernate
 * Criteria with a chain of aliases. The third uses the id of the linked tituloPisCofins through a
 * JPA Criteria query. Each method only reads and returns a list.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import com.fenrevio.basementor.model.vo.BaixaTituloPisCofins;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBaixaTituloPisCofinsImpl extends DaoGenericEntityImpl<BaixaTituloPisCofins, java.lang.Long> {

    public List<BaixaTituloPisCofins> getBaixaTituloPisCofinsPorPeriodoAndGrupoEmpresa(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        // distinct keeps each row once, even if the path through grupoDeBaixaFormas reaches
        // several matching groups for the same write-off.
        Query q = query(" select distinct b from BaixaTituloPisCofins b "
                + "where b.baixaTitulo.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao between :dataInicial and :dataFinal "
                + "and b.baixaTitulo.titulo.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // setDate binds with a date-only type, so the time part of the arguments takes no part in
        // the between comparison.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        return q.list();
    }

    /**
     * Keeps rows of the given group that were liquidated between ToolDate.getDataInicial and
     * getDataFinal of periodo. Their document model must be flagged SIM for modeloServico. The
     * person on the tituloPisCofins's title must have a complement of tipoPessoa JURIDICA.
     */
    public List<BaixaTituloPisCofins> apuracaoValores4020Impostos(GrupoEmpresa grupo, Date periodo) {
        Criteria criteria = criteria();
        // createAlias joins inner by default. A row missing any link in this chain, such as a
        // title without infPagamentoNfTerceiros, is dropped even though that alias has no
        // restriction.
        criteria.createAlias("baixaTitulo", "a");
        criteria.createAlias("a.titulo", "t");
        criteria.createAlias("t.empresa", "e");
        criteria.createAlias("e.empresaDados", "m");
        criteria.createAlias("m.grupoEmpresa", "g");
        criteria.createAlias("a.grupoDeBaixaFormas", "u");
        criteria.createAlias("u.grupoDeBaixa", "p");
        criteria.createAlias("modeloDocFiscal", "o");
        criteria.createAlias("tituloPisCofins", "i");
        criteria.createAlias("i.titulo", "s");
        criteria.createAlias("s.pessoa", "x");
        criteria.createAlias("x.complemento", "l");
        criteria.createAlias("s.infPagamentoNfTerceiros", "ip");

        criteria.add(eq("m.grupoEmpresa", grupo));
        criteria.add(between("p.dataLiquidacao", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo)));
        criteria.add(eq("o.modeloServico", EnumConstantsMentorSimNao.SIM.getValue()));
        criteria.add(eq("l.tipoPessoa", EnumConstTipoPessoaComplementar.JURIDICA.getEnumId()));

        return criteria.list();
    }

    public List<BaixaTituloPisCofins> findBaixasTitulosByTitulo(Long idTituloPisCofins) {
        CriteriaBuilder builder = criteriaBuilder(BaixaTituloPisCofins.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromBaixaTitulo = crit.from(BaixaTituloPisCofins.class);

        // A join without a JoinType is inner, so rows with no tituloPisCofins never match.
        Join jTituloPisCofins = fromBaixaTitulo.join("tituloPisCofins");

        crit.select(fromBaixaTitulo);

        exps.add(builder.equal((Expression) jTituloPisCofins.get("identificador"), idTituloPisCofins));

        crit.where(exps.toArray(Predicate[]::new));
        return getEntityManager().createQuery(crit).getResultList();
    }

}
