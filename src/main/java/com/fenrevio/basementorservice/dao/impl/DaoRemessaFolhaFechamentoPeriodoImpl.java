/*
 * Repository for payroll remittances tied to a period closing; it uses the JPA Criteria API to
 * fetch every remittance linked to one fechamentoPeriodo by that closing's identificador.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RemessaFolhaFechamentoPeriodo;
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
public class DaoRemessaFolhaFechamentoPeriodoImpl extends DaoGenericEntityImpl<RemessaFolhaFechamentoPeriodo, Long> {

    public List<RemessaFolhaFechamentoPeriodo> getRemessaFolhaFechamentoPeriodoByFechamentoPeriodo(Long idFechamentoPeriodo) {
        try {
            CriteriaBuilder builder = criteriaBuilder(RemessaFolhaFechamentoPeriodo.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();

            Root fromRemessaFolhaFechamentoPeriodo = crit.from(RemessaFolhaFechamentoPeriodo.class);

            // The inner join drops remittances that have no fechamentoPeriodo, which could not
            // match the id anyway.
            Join jFechamentoPeriodo = fromRemessaFolhaFechamentoPeriodo.join("fechamentoPeriodo", JoinType.INNER);

            crit.select(fromRemessaFolhaFechamentoPeriodo);

            // The raw Expression cast lets equal compare the untyped join path with the Long id.
            exps.add(builder.equal((Expression) jFechamentoPeriodo.get("identificador"), idFechamentoPeriodo));

            // The list holds a single predicate here; turning it into an array lets more
            // conditions be added to exps without changing the where call.
            crit.where(exps.toArray(new Predicate[]{}));

            return getEntityManager().createQuery(crit).getResultList();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
