/*
 * Spring repository for FilhoSalFamiliaColab rows with Long keys. On top of the generic entity
 * DAO, it adds one JPA Criteria query that returns every row whose colaborador association has a
 * given identificador.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FilhoSalFamiliaColab;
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
public class DaoFilhoSalFamiliaColabImpl extends DaoGenericEntityImpl<FilhoSalFamiliaColab, Long> {

    @SuppressWarnings("unchecked")
    public List<FilhoSalFamiliaColab> getFilhoSalFamiliaColabPorColaborador(Long idColaborador) {
        CriteriaBuilder builder = criteriaBuilder(FilhoSalFamiliaColab.class);
        // The query and root are raw types, so the result list is unchecked; the method-level
        // suppression covers this.
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromFilhoSalFamiliaColab = crit.from(FilhoSalFamiliaColab.class);
        // An inner join, so rows with no colaborador never match, whatever id is passed.
        Join jColaborador = fromFilhoSalFamiliaColab.join("colaborador", JoinType.INNER);
        crit.select(fromFilhoSalFamiliaColab);
        exps.add(builder.equal(jColaborador.get("identificador"), idColaborador));
        crit.where(exps.toArray(new Predicate[exps.size()]));
        // The query runs through the shared entity manager, and getResultList gives an empty list
        // when no row matches.
        return getEntityManager().createQuery(crit).getResultList();
    }
}
