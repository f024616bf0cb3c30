/*
 * Repository for TransferenciaColaborador that lists the transfers of one colaborador by
 * identificador. The query is built with the JPA Criteria API from the builder supplied by the
 * base class and is run through its entity manager.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TransferenciaColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTransferenciaColaboradorImpl extends DaoGenericEntityImpl<TransferenciaColaborador, Long> {

    public List<TransferenciaColaborador> getTransferenciaColaboradorPorColaborador(Long idColaborador) {
        CriteriaBuilder builder = criteriaBuilder(TransferenciaColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromTransferenciaColaborador = crit.from(TransferenciaColaborador.class);
        // This is an inner join, so transfers without a colaborador can never match. The raw Root
        // and Join types are why the Expression cast below is needed.
        Join jColaborador = fromTransferenciaColaborador.join("colaborador", JoinType.INNER);

        crit.select(fromTransferenciaColaborador);

        // A single predicate compares the joined colaborador's identificador with the argument.
        // The list form lets more conditions be added before where is applied.
        exps.add(builder.equal((Expression) jColaborador.get("identificador"), idColaborador));

        crit.where(exps.toArray(new Predicate[0]));
        // getResultList returns an empty list, not null, when the colaborador has no transfers.
        return getEntityManager().createQuery(crit).getResultList();
    }
}
