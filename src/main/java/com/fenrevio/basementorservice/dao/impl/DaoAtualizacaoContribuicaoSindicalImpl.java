/*
 * Reads the AtualizacaoContribuicaoSindical rows of one collaborator with the JPA Criteria API.
 * The query runs through the inherited entity manager rather than through Hibernate Criteria.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AtualizacaoContribuicaoSindical;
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
public class DaoAtualizacaoContribuicaoSindicalImpl extends DaoGenericEntityImpl<AtualizacaoContribuicaoSindical, Long>{
    
    public List<AtualizacaoContribuicaoSindical> getAtualizacaoContribuicaoSindicalPorColaborador(Long idColaborador){
        
        // The CriteriaQuery and Root are raw types, so the result list is unchecked; it still
        // holds AtualizacaoContribuicaoSindical because the root is what gets selected.
        CriteriaBuilder builder = criteriaBuilder(AtualizacaoContribuicaoSindical.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps =  new LinkedList<>();
        
        Root fromAtualizacaoContribuicaoSindical = crit.from(AtualizacaoContribuicaoSindical.class);
        // The inner join lets the filter compare the collaborator's identificador, and it drops
        // rows that have no colaborador.
        Join jColaborador = fromAtualizacaoContribuicaoSindical.join("colaborador", JoinType.INNER);
        
        
        crit.select(fromAtualizacaoContribuicaoSindical);
        
        exps.add(builder.equal(jColaborador.get("identificador"), idColaborador));
        // The list holds only the id filter; JPA combines any predicates passed to where with AND.
        crit.where(exps.toArray(new Predicate[]{}));
        
        return getEntityManager().createQuery(crit).getResultList();
    }
    
}
