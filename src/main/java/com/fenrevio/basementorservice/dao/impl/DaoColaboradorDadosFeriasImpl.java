/*
 * Repository reads of ColaboradorDadosFerias for one collaborator. A Criteria query lists every
 * record joined to a collaborator id. An HQL query keeps only the records that share that
 * collaborator's latest dataFimPeriodo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorDadosFerias;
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
public class DaoColaboradorDadosFeriasImpl extends DaoGenericEntityImpl<ColaboradorDadosFerias, Long> {

    /**
     * Uses an inner join on colaborador filtered by its identificador; the rows come back in no
     * particular order.
     */
    public List<ColaboradorDadosFerias> getColaboradorDadosFeriasPorColaborador(Long idColaborador) {

        final CriteriaBuilder builder = criteriaBuilder(ColaboradorDadosFerias.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromTransferenciaColaborador = crit.from(ColaboradorDadosFerias.class);
        Join jColaborador = fromTransferenciaColaborador.join("colaborador", JoinType.INNER);
        crit.select(fromTransferenciaColaborador);

        exps.add(builder.equal(jColaborador.get("identificador"), idColaborador));
        crit.where(exps.toArray(new Predicate[0]));

        return getEntityManager().createQuery(crit).getResultList();
    }

    public List<ColaboradorDadosFerias> pesquisarColaboradorDadosFeriasColaborador(Colaborador colaborador) {
        // The correlated subquery takes the maximum dataFimPeriodo for the same collaborator. For
        // example, records ending on dates A, B and B, with B latest, return both B records and
        // leave out A.
        String hql = "SELECT c from ColaboradorDadosFerias c WHERE c.colaborador = :colaborador and c.dataFimPeriodo=(select max(c1.dataFimPeriodo) from ColaboradorDadosFerias c1 where c1.colaborador=c.colaborador) ORDER BY c.dataFimPeriodo DESC";
        return this.query(hql).setParameter("colaborador", colaborador).getResultList();
    }

}
