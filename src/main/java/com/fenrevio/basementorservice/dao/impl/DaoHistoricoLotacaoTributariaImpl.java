/*
 * Repository for HistoricoLotacaoTributaria records. Besides the inherited generic access, it
 * lists one colaborador's records with a JPA Criteria query that inner-joins colaborador and
 * compares its identificador.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.HistoricoLotacaoTributaria;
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
public class DaoHistoricoLotacaoTributariaImpl extends DaoGenericEntityImpl<HistoricoLotacaoTributaria, Long> {

    public DaoHistoricoLotacaoTributariaImpl() {
    }

    public List<HistoricoLotacaoTributaria> getHistoricoLotacaoTributariaPorColaborador(Long idColaborador) {
        CriteriaBuilder builder = criteriaBuilder(HistoricoLotacaoTributaria.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();

        Root fromHistoricoLotacaoTributaria = crit.from(HistoricoLotacaoTributaria.class);
        // Because this is an inner join, records whose colaborador is null are excluded.
        Join jColaborador = fromHistoricoLotacaoTributaria.join("colaborador", JoinType.INNER);

        crit.select(fromHistoricoLotacaoTributaria);

        // Only one equality predicate is used; where combines every element of exps as a
        // conjunction.
        exps.add(builder.equal(jColaborador.get("identificador"), idColaborador));

        crit.where(exps.toArray(new Predicate[]{}));
        // Results come back unordered, and an idColaborador with no records gives an empty list.
        return getEntityManager().createQuery(crit).getResultList();
    }
}
