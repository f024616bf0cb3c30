/*
 * Repository for R1000 entities that adds a lookup of one R1000 belonging to an Empresa, given
 * that Empresa's identificador, through a JPA criteria query with an inner join on the empresa
 * association.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.R1000;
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
public class DaoR1000Impl extends DaoGenericEntityImpl<R1000, Long> {

    public R1000 getFirstByEmpresa(Long idEmpresa) {
        try {
            CriteriaBuilder builder = criteriaBuilder(R1000.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();
            Root fromR1000 = crit.from(R1000.class);
            Join jEmpresa = fromR1000.join("empresa", JoinType.INNER);
            crit.select(fromR1000);
            exps.add(builder.equal((Expression) jEmpresa.get("identificador"), idEmpresa));
            crit.where(exps.toArray(new Predicate[0]));
            // setMaxResults(1) lets getSingleResult succeed when the Empresa has several R1000
            // rows; no ordering is set, so which row comes back is left to the database.
            return (R1000) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException n) {
        }
        // Reached only after NoResultException, so an Empresa without any R1000 yields null rather
        // than an exception.
        return null;
    }
}
