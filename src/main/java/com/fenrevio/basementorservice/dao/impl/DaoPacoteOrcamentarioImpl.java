/*
 * Lists PacoteOrcamentario entities tied to one user, using a JPA criteria query run on the entity
 * manager.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PacoteOrcamentario;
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
public class DaoPacoteOrcamentarioImpl extends DaoGenericEntityImpl<PacoteOrcamentario, Long> {

    /**
     * Returns every package whose usuario has the identificador idUsuario, or an empty list when
     * none match. The inner join leaves out packages that have no usuario.
     */
    public List<PacoteOrcamentario> getPacoteOrcamentarioByUsuario(Long idUsuario) {
        CriteriaBuilder builder = criteriaBuilder(PacoteOrcamentario.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<Predicate>();

        Root fromPacoteOrcamentario = crit.from(PacoteOrcamentario.class);
        Join jUsuario = fromPacoteOrcamentario.join("usuario", JoinType.INNER);
        exps.add(builder.equal((Expression) jUsuario.get("identificador"), idUsuario));

        crit.select(fromPacoteOrcamentario);
        // Predicates passed to where are combined with and, so further conditions can be added to
        // exps.
        crit.where(exps.toArray(new Predicate[0]));
        return getEntityManager().createQuery(crit).getResultList();
    }
}
