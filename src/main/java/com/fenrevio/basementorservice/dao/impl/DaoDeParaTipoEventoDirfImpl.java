/*
 * Loads the DeParaTipoEventoDirf mappings tied to one event identifier and one tipoEventoDirf
 * code. It builds a JPA criteria query that joins the mapping to both associations and returns
 * every matching row.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DeParaTipoEventoDirf;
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
public class DaoDeParaTipoEventoDirfImpl extends DaoGenericEntityImpl<DeParaTipoEventoDirf, java.lang.Long> {

    public List<DeParaTipoEventoDirf> getDeParaTipoEventoDirfByEventAndCodigoTipoEventoDirf(Long eventoPlanoSaudeIdentificador, String codigoTipoEventoDirf) {
        try {
            CriteriaBuilder builder = criteriaBuilder(DeParaTipoEventoDirf.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();

            Root fromDeParaTipoEventoDirf = crit.from(DeParaTipoEventoDirf.class);
            // Both joins are inner, so a mapping whose evento or tipoEventoDirf is unset is never
            // returned, whatever the filters are.
            Join jEvento = fromDeParaTipoEventoDirf.join("evento", JoinType.INNER);
            Join jTipoEventoDirf = fromDeParaTipoEventoDirf.join("tipoEventoDirf", JoinType.INNER);

            crit.select(fromDeParaTipoEventoDirf);

            // where() combines the two predicates with AND, so a row must match both the event
            // identifier and the type code.
            exps.add(builder.equal(jEvento.get("identificador"), eventoPlanoSaudeIdentificador));
            exps.add(builder.equal(jTipoEventoDirf.get("codigo"), codigoTipoEventoDirf));

            crit.where(exps.toArray(new Predicate[]{}));
            // An empty list means no mapping matched, not that the query failed.
            return this.getEntityManager().createQuery(crit).getResultList();
        } catch (Exception e) {
            throw new RuntimeException("Error loading DeParaTipoEventoDirf mappings", e);
        }
    }

}
