/*
 * Finds the active marketing classifications linked to a given request origin by querying the link
 * entity ProcedenciaSolicitacaoClassificacaoMarketing with the JPA Criteria API. It starts from
 * the link table, joins to the classification, and returns the distinct classifications ordered by
 * description.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.ClassificacaoMarketing;
import com.fenrevio.basementor.model.vo.ProcedenciaSolicitacao;
import com.fenrevio.basementor.model.vo.ProcedenciaSolicitacaoClassificacaoMarketing;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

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
public class DaoClassificacaoMarketingImpl extends DaoGenericEntityImpl<ClassificacaoMarketing, Long> {
    /**
     * Builds the query on the link entity rather than on ClassificacaoMarketing, because only the
     * link rows know which origin a classification belongs to.
     */
    public List<ClassificacaoMarketing> findClassificacoesByProcedencia(ProcedenciaSolicitacao procedencia){
        CriteriaBuilder builder = criteriaBuilder(ProcedenciaSolicitacaoClassificacaoMarketing.class);
        CriteriaQuery crit = builder.createQuery();

        // Collects the filter conditions so they can be applied together in a single where clause,
        // which combines them with AND.
        List<Predicate> exps = new LinkedList<>();
        Root fromProcClasMarketing = crit.from(ProcedenciaSolicitacaoClassificacaoMarketing.class);
        Join jClassificacaoMarketing = fromProcClasMarketing.join("classificacaoMarketing", JoinType.INNER);
        // Selects the classification side of each link; distinct stops a classification linked to
        // the same origin by several rows from appearing more than once.
        crit.select(fromProcClasMarketing.get("classificacaoMarketing")).distinct(true);

        // Keeps only link rows whose procedenciaSolicitacao equals the given entity.
        exps.add(builder.equal((Expression) fromProcClasMarketing.get("procedenciaSolicitacao"), procedencia));
        // Filters on the joined classification's ativo flag, so classifications that are not
        // marked active are dropped even when linked.
        exps.add(builder.equal((Expression) jClassificacaoMarketing.get("ativo"), EnumConstStatusObjeto.ATIVO.getValue()));

        crit.where(exps.toArray(Predicate[]::new));
        // Orders by the joined classification's descricao, ascending.
        crit.orderBy(new Order[]{builder.asc((Expression) jClassificacaoMarketing.get("descricao"))});

        return getEntityManager().createQuery(crit).getResultList();
    }
}
