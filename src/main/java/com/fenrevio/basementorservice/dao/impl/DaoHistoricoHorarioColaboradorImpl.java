/*
 * Repository for HistoricoHorarioColaborador records that adds one JPA Criteria query. The query
 * returns every record belonging to one colaborador, matched on that colaborador's identificador
 * through an inner join.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.HistoricoHorarioColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoHistoricoHorarioColaboradorImpl extends DaoGenericEntityImpl<HistoricoHorarioColaborador, Long> {

    public List<HistoricoHorarioColaborador> getHistoricoHorarioColaboradorPorColaborador(Long idColaborador) {
        CriteriaBuilder builder = criteriaBuilder(HistoricoHorarioColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();

        Root fromHistoricoHorarioColaborador = crit.from(HistoricoHorarioColaborador.class);
        // This is an inner join, so records without a colaborador can never match.
        Join jColaborador = fromHistoricoHorarioColaborador.join("colaborador", JoinType.INNER);

        crit.select(fromHistoricoHorarioColaborador);

        // This is the only predicate; any further entries added to exps would be ANDed together by
        // the where call.
        exps.add(builder.equal(jColaborador.get("identificador"), idColaborador));

        crit.where(exps.toArray(new Predicate[]{}));
        // An unknown idColaborador gives an empty list. No ordering is applied, so the database
        // decides the row order.
        return getEntityManager().createQuery(crit).getResultList();
    }

}
