/*
 * Spring repository for ExclusaoEventosEsocial entities keyed by Long; it can detach a
 * collaborator from every such record in one Criteria API bulk update, clearing colaborador
 * wherever its identificador matches.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ExclusaoEventosEsocial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoExclusaoEventosEsocialImpl extends DaoGenericEntityImpl<ExclusaoEventosEsocial, Long> {

    public DaoExclusaoEventosEsocialImpl() {
    }

    public void desvincularColaboradorDaExclusaoEventosEsocial(Long idColaborador) {
        CriteriaBuilder builder = criteriaBuilder(ExclusaoEventosEsocial.class);
        CriteriaUpdate<ExclusaoEventosEsocial> criteriaUpdate
                = builder.createCriteriaUpdate(ExclusaoEventosEsocial.class);

        List<Predicate> exps = new LinkedList<>();

        Root root = criteriaUpdate.from(ExclusaoEventosEsocial.class);

        exps.add(builder.equal((Expression) root.get("colaborador").get("identificador"), idColaborador));

        // The cast selects the set overload that takes a value rather than an expression, so the
        // relation is written as null.
        criteriaUpdate.set(root.get("colaborador"), (Long) null);

        criteriaUpdate.where(exps.toArray(new Predicate[0]));
        // This runs as a bulk statement, so instances already loaded in the persistence context
        // keep their old colaborador until they are refreshed.
        getEntityManager().createQuery(criteriaUpdate).executeUpdate();
    }

}
