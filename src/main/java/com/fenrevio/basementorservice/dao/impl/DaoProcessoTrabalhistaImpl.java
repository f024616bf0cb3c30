/*
 * Repository that finds EsocProcessoTrabalhista records by process number. It builds a JPA
 * criteria query and runs it through the entity manager, rather than using the Hibernate Criteria
 * helpers that the other repositories here use.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocProcessoTrabalhista;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoProcessoTrabalhistaImpl extends DaoGenericEntityImpl<EsocProcessoTrabalhista, Long> {

    public List<EsocProcessoTrabalhista> getEsocProcessoTrabalhistaByNrProcTrab(String nrProcTrab) {
        CriteriaBuilder builder = criteriaBuilder(EsocProcessoTrabalhista.class);
        CriteriaQuery crit  = builder.createQuery();
        // Predicates are collected in a list and passed to where together. where combines them
        // with AND, so any further condition added here narrows the match.
        List<Predicate> exps = new LinkedList<>();
        Root fromEsocProcessoTrabalhista = crit.from(EsocProcessoTrabalhista.class);
        crit.select(fromEsocProcessoTrabalhista);
        // The comparison is an exact equality on nrProcTrab. Every record sharing that number is
        // returned, and no match yields an empty list.
        exps.add(builder.equal((Expression) fromEsocProcessoTrabalhista.get("nrProcTrab"), nrProcTrab));
        crit.where(exps.toArray(new Predicate[exps.size()]));
        // Because the CriteriaQuery and Root are raw types, the result list has to be cast to the
        // entity type without a check.
        return (List<EsocProcessoTrabalhista>) getEntityManager().createQuery(crit).getResultList();
    }

}
