/*
 * Repository for SmartLink entities with one lookup that finds the link for a given node and
 * record, using a JPA Criteria query run on the entity manager.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SmartLink;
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
public class DaoSmartLinkImpl extends DaoGenericEntityImpl<SmartLink, Long> {

    public SmartLink getSmartLinkByNodo(Long idNodo, Long idRegistro) {
        CriteriaBuilder builder = criteriaBuilder(SmartLink.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromSmartLink = crit.from(SmartLink.class);

        // Inner join, so a link without a nodo can never match.
        Join jNodo = fromSmartLink.join("nodo", JoinType.INNER);

        crit.select(fromSmartLink);
        // The raw Root and Join types need the Expression casts before builder.equal accepts them.
        exps.add(builder.equal((Expression) fromSmartLink.get("registro"), idRegistro));
        exps.add(builder.equal((Expression) jNodo.get("identificador"), idNodo));

        crit.where(exps.toArray(new Predicate[]{}));

        try {
            // With setMaxResults(1), getSingleResult does not fail when several links share node
            // and record, and an absent link yields null.
            return (SmartLink) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }
}
