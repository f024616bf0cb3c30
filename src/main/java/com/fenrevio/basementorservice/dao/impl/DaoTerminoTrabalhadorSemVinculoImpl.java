/*
 * Loads the TerminoTrabalhadorSemVinculo records of one company that have a given payment date and
 * a positive net total, and that no ItemOutrosTitulosFolha references through its terminoTSV link.
 * A JPA Criteria query is built for this. The company, date and total filters and a correlated NOT
 * EXISTS subquery are collected in one predicate list. That list becomes the WHERE clause, where
 * its entries are combined with AND.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemOutrosTitulosFolha;
import com.fenrevio.basementor.model.vo.TerminoTrabalhadorSemVinculo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTerminoTrabalhadorSemVinculoImpl extends DaoGenericEntityImpl<TerminoTrabalhadorSemVinculo, Long> {

    public List<TerminoTrabalhadorSemVinculo> findTerminoTrabalhadorSemVinculoPorDataPagamentoEmpresa(
            Date dataPagamento, Empresa empresa) {
        CriteriaBuilder b = this.criteriaBuilder(TerminoTrabalhadorSemVinculo.class);
        CriteriaQuery crit = b.createQuery();
        List<Predicate> exps = new LinkedList<Predicate>();
        Root rootTrSV = crit.from(TerminoTrabalhadorSemVinculo.class);
        exps.add(b.equal((Expression) rootTrSV.get("empresa"), empresa));
        exps.add(b.equal((Expression) rootTrSV.get("dataPagamento"), dataPagamento));
        // The test is strictly greater than, so records with a net total of zero or below are left
        // out.
        exps.add(b.greaterThan((Expression) rootTrSV.get("totalLiquido"), 0.0));

        Subquery subqueryTSV = crit.subquery(ItemOutrosTitulosFolha.class);
        Root fromItemOutrosTitulosFolha = subqueryTSV.from(ItemOutrosTitulosFolha.class);
        Join jTSV = fromItemOutrosTitulosFolha.join("terminoTSV", JoinType.INNER);
        // The subquery is tied to the outer row by identifier, so a record is excluded once any
        // single folha item points at it.
        subqueryTSV.where(b.and(b.equal((Expression) jTSV.get("identificador"), (Expression) rootTrSV.get("identificador"))));
        subqueryTSV.select(fromItemOutrosTitulosFolha);
        exps.add(b.not(b.exists(subqueryTSV)));

        crit.select(rootTrSV);
        crit.where(exps.toArray(new Predicate[]{}));

        // JPA returns an empty list, not null, when no record matches.
        return this.getEntityManager().createQuery(crit).getResultList();
    }
}
