/*
 * Repository queries over ColaboradorCentroCusto rows built with JPA Criteria, each joining the
 * colaborador association and filtering on its identificador. One method counts a collaborator's
 * rows whose periodo is later than that of a given record, and the other lists all of a
 * collaborator's rows. Each call builds a fresh query, and the methods share no state.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ColaboradorCentroCusto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoColaboradorCentroCustoImpl extends DaoGenericEntityImpl<ColaboradorCentroCusto, Long> {


    /**
     * Counts rows of the same collaborator dated after the given record's periodo. For example,
     * rows for March, May and June checked against a May record give 1. The record and its
     * colaborador must be non-null, since both are dereferenced.
     */
    public Long verificarMovimentoCentroCustoSuperior(final ColaboradorCentroCusto colaboradorCentroCusto) {
        final CriteriaBuilder builder = criteriaBuilder(ColaboradorCentroCusto.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromColaboradorCentroCusto = crit.from(ColaboradorCentroCusto.class);
        Join jColaborador = fromColaboradorCentroCusto.join("colaborador", JoinType.INNER);
        // Wrapping the count in coalesce yields 0L instead of null when the aggregate has no
        // value.
        Expression<Long> countExpression = criteriaBuilder().coalesce(criteriaBuilder().count(fromColaboradorCentroCusto.get("identificador")), 0L);
        crit.select(countExpression);

        exps.add(builder.equal(jColaborador.get("identificador"), colaboradorCentroCusto.getColaborador().getIdentificador()));
        // Strictly greater than, so the given record itself and other rows sharing its periodo are
        // not counted.
        exps.add(builder.greaterThan(fromColaboradorCentroCusto.get("periodo"), colaboradorCentroCusto.getPeriodo()));
        crit.where(exps.toArray(new Predicate[0]));

        try {
            return (Long) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

    /**
     * Returns every ColaboradorCentroCusto row whose joined colaborador has the given id,
     * unsorted, or an empty list when none match.
     */
    public List<ColaboradorCentroCusto> getColaboradorCentroCustoPorColaborador(Long idColaborador) {
        final CriteriaBuilder builder = criteriaBuilder(ColaboradorCentroCusto.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromColaboradorCentroCusto = crit.from(ColaboradorCentroCusto.class);
        Join jColaborador = fromColaboradorCentroCusto.join("colaborador", JoinType.INNER);
        crit.select(fromColaboradorCentroCusto);

        exps.add(builder.equal(jColaborador.get("identificador"), idColaborador));
        crit.where(exps.toArray(new Predicate[0]));

        return getEntityManager().createQuery(crit).getResultList();
    }
}
