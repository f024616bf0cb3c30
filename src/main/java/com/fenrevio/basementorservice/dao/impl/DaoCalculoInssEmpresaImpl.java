/*
 * Reads INSS calculation data with Hibernate and JPA, on top of the generic CalculoInssEmpresa
 * DAO. One lookup returns a single percentage for a period opening. Two methods total the same
 * eighteen contribution columns for one company group over a month: one builds raw JPA Criteria
 * and the other uses AuxCriteriaBuilder. The last lists the calculations for a payment date that
 * no ItemOutrosTitulosFolha references yet, as maps keyed by alias. The methods share no state;
 * each one builds and runs its own query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.CalculoInssEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

import org.hibernate.query.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCalculoInssEmpresaImpl extends DaoGenericEntityImpl<CalculoInssEmpresa, Long> {

    /**
     * Finds the percDesoneracao of the calculation linked to the given period opening through the
     * aberturasPeriodo collection.
     */
    public Double getPercDesoneracao(AberturaPeriodo aberturaPeriodo) {

        // coalesce turns a stored null into 0, so a matching row never yields null; null only
        // comes back when no calculation is linked to the opening.
        String hql = " select coalesce(c.percDesoneracao,0)  from CalculoInssEmpresa c  "
                + " inner join c.aberturasPeriodo abr  "
                + " where  abr.aberturaPeriodo = :aberturaPeriodo ";

        Query q = query(hql);
        q.setParameter("aberturaPeriodo", aberturaPeriodo);

        // Hibernate's uniqueResult returns null for zero rows and throws NonUniqueResultException
        // if more than one calculation is linked to the same opening.
        return (Double) q.uniqueResult();
    }

    /**
     * Sums eighteen contribution columns over every calculation whose periodoFolha falls in the
     * range and whose company belongs to the given group, using plain JPA Criteria.
     */
    public Object getaDadosInssByPeriodoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa) {
        CriteriaBuilder builder = criteriaBuilder(CalculoInssEmpresa.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<Predicate>();
        List<Selection> selects = new LinkedList<Selection>();

        Root fromCalculoInssEmpresa = crit.from(CalculoInssEmpresa.class);
        // All three joins are inner, so calculations whose company has no empresaDados or no
        // grupoEmpresa are left out of the totals.
        Join jEmpresa = fromCalculoInssEmpresa.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);
        Join jGrupoEmpresa = jEmpresaDados.join("grupoEmpresa", JoinType.INNER);


        selects.add(builder.sum(fromCalculoInssEmpresa.get("valorTotalInssFunc")).alias("teste"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("vlrContribuinteIndividual")).alias("vlrContribuinteIndividual"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("vlrTotalAutonomoFrete")).alias("vlrTotalAutonomoFrete"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("valorTotalInssEmpresa")).alias("valorTotalInssEmpresa"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("vlrTotalAutonomo")).alias("vlrTotalAutonomo"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("vlrAutonomoFreteEmpresa")).alias("vlrAutonomoFreteEmpresa"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("valorAposentadoriaEspecial15")).alias("valorAposentadoriaEspecial15"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("valorAposentadoriaEspecial20")).alias("valorAposentadoriaEspecial20"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("valorAposentadoriaEspecial")).alias("valorAposentadoriaEspecial"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("valorFunruralFisica")).alias("valorFunruralFisica"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("valorFunruralJuridica")).alias("valorFunruralJuridica"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("valorFunruralFisicaOE")).alias("valorFunruralFisicaOE"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("valorFunruralJuridicaOE")).alias("valorFunruralJuridicaOE"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("vlrTerceiros")).alias("vlrTerceiros"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("valorTotalRat")).alias("valorTotalRat"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("vlrTotalSescSenac")).alias("vlrTotalSescSenac"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("vlrSalarioFamilia")).alias("vlrSalarioFamilia"));
        selects.add(builder.sum(fromCalculoInssEmpresa.get("salarioMaternidade")).alias("salarioMaternidade"));

        // There is no group by, so the query is one aggregate row; when no row matches, each SQL
        // sum comes back null rather than zero.
        crit.multiselect(selects);
        // The lower bound is dataPeriodo itself, not the start of its month. For example, a
        // dataPeriodo on the 15th sums only the 15th through the last day of that month, so
        // callers must pass the first day to cover the whole month.
        exps.add(builder.between(fromCalculoInssEmpresa.get("periodoFolha"), dataPeriodo, ToolDate.getLastDateOnMonth(dataPeriodo)));
        exps.add(builder.equal(jGrupoEmpresa.get("identificador"), grupoEmpresa));

        crit.where(exps.toArray(new Predicate[]{}));
        // The query is untyped and has several selections, so under JPA each element of the
        // returned list is an Object[] with the sums in the order they were added.
        return getEntityManager().createQuery(crit).getResultList();

    }

    /**
     * Computes the same eighteen sums as the Criteria version, through AuxCriteriaBuilder, and
     * returns them as a list of maps.
     */
    public List<HashMap> getDadosInssByPeriodoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = jEmpresa.join("empresaDados");
        Join jGrupoEmpresa = jEmpresaDados.join("grupoEmpresa");

        // Each sum passes the attribute name as both the second and the third argument of pair.
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "valorTotalInssFunc", "valorTotalInssFunc")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "vlrContribuinteIndividual", "vlrContribuinteIndividual")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "vlrTotalAutonomoFrete", "vlrTotalAutonomoFrete")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "valorTotalInssEmpresa", "valorTotalInssEmpresa")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "vlrTotalAutonomo", "vlrTotalAutonomo")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "vlrAutonomoFreteEmpresa", "vlrAutonomoFreteEmpresa")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "valorAposentadoriaEspecial15", "valorAposentadoriaEspecial15")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "valorAposentadoriaEspecial20", "valorAposentadoriaEspecial20")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "valorAposentadoriaEspecial", "valorAposentadoriaEspecial")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "valorFunruralFisica", "valorFunruralFisica")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "valorFunruralJuridica", "valorFunruralJuridica")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "valorFunruralFisicaOE", "valorFunruralFisicaOE")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "valorFunruralJuridicaOE", "valorFunruralJuridicaOE")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "vlrTerceiros", "vlrTerceiros")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "valorTotalRat", "valorTotalRat")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "vlrTotalSescSenac", "vlrTotalSescSenac")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "vlrSalarioFamilia", "vlrSalarioFamilia")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "salarioMaternidade", "salarioMaternidade")));
        // Unlike the Criteria version, both bounds come from ToolDate helpers applied to
        // dataPeriodo, so any day within the month can be passed.
        aux.between("periodoFolha", ToolDate.getDataInicial(dataPeriodo), ToolDate.getDataFinal(dataPeriodo));
        aux.equal(jGrupoEmpresa, "identificador", grupoEmpresa);
        return aux.getResultMap();

    }

    /**
     * Lists the calculations of one company whose period opening is paid on dataPagamento. The
     * month of aberturaPeriodo.getDataFinal() bounds the eSocial check, so aberturaPeriodo must
     * not be null. AliasToEntityMapResultTransformer returns each row as a map keyed by
     * ID_CALCULO_INSS_EMPRESA, GPS and DATA_FINAL, with a null gps read as 0. Both joins are inner
     * and there is no distinct, so a calculation reached through several openings with that
     * payment date appears once per opening. The first not-exists drops calculations already
     * referenced by an ItemOutrosTitulosFolha. The second is not tied to c: if any item's
     * esocValores5011 has periodoApuracao in that month, the whole list comes back empty.
     */
    public List<HashMap> findCalculoInssEmpresaPorDataPagamentoEmpresa(Date dataPagamento, Empresa empresa, AberturaPeriodo aberturaPeriodo) {
        return query(
                "SELECT " +
                        "c.identificador AS ID_CALCULO_INSS_EMPRESA, " +
                        "COALESCE(c.gps, 0) AS GPS, " +
                        " b.dataFinal AS DATA_FINAL " +
                        "FROM CalculoInssEmpresa c " +
                        "INNER JOIN c.aberturasPeriodo a " +
                        "INNER JOIN a.aberturaPeriodo b " +
                        "WHERE b.dataPagamento = :dataPagamento " +
                        " AND not exists (select i from ItemOutrosTitulosFolha i where i.calculoInssEmpresa = c) " +
                        "AND not exists (select ii from ItemOutrosTitulosFolha ii inner join ii.esocValores5011 e " +
                        " where e.periodoApuracao between :dataInicial and :dataFinal) " +
                        "AND c.empresa = :empresa"
        ).setParameter("dataPagamento", dataPagamento)
                .setParameter("dataInicial", ToolDate.getDataInicial(aberturaPeriodo.getDataFinal()))
                .setParameter("dataFinal", ToolDate.getDataFinal(aberturaPeriodo.getDataFinal()))
                .setParameter("empresa", empresa)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
    }
}
