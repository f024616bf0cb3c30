/*
 * Repository for SpedPisCofins that fetches the record for a given period and company group,
 * building a JPA Criteria query on the entity manager.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SpedPisCofins;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSpedPisCofinsImpl extends DaoGenericEntityImpl<SpedPisCofins, Long> {

    /**
     * Returns the row whose periodo equals periodoAnterior and whose grupoEmpresa has the given
     * identifier, or null when none exists.
     */
    public SpedPisCofins getSpedPisCofinsAnterior(Date periodoAnterior, Long idGrupoEmpresa) {
        try {
            CriteriaBuilder builder = criteriaBuilder(SpedPisCofins.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();
            Root fromSpedPisCofins = crit.from(SpedPisCofins.class);

            Join jGrupoEmpresa = fromSpedPisCofins.join("grupoEmpresa", JoinType.INNER);

            crit.select(fromSpedPisCofins);
            // Plain equality on periodo, so the Date passed must match the stored value exactly,
            // including any time part.
            exps.add(builder.equal((Expression) fromSpedPisCofins.get("periodo"), periodoAnterior));
            exps.add(builder.equal((Expression) jGrupoEmpresa.get("identificador"), idGrupoEmpresa));

            // Descending identificador order with setMaxResults(1) picks the highest identificador
            // when several records share period and group; for example, ids 7 and 12 yield 12.
            crit.orderBy(new Order[]{builder.desc((Expression) fromSpedPisCofins.get("identificador"))});
            crit.where(exps.toArray(new Predicate[]{}));

            return (SpedPisCofins) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }
}
