/*
 * Looks up every BeneficiarioPensaoAlimenticia linked to one colaborador with a JPA criteria
 * query. The query roots at the beneficiary, inner-joins its colaborador and filters on that
 * colaborador's identificador. It selects only the beneficiary side, so the result list holds
 * beneficiaries alone, never colaborador rows.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BeneficiarioPensaoAlimenticia;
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
public class DaoBeneficiarioPensaoAlimenticiaImpl extends DaoGenericEntityImpl<BeneficiarioPensaoAlimenticia, Long> {
    
    public List<BeneficiarioPensaoAlimenticia> getBeneficiarioPensaoAlimenticiaPorColaborador (Long idColaborador){
        
        // Any exception while building or running the query is rethrown unchecked, so callers can
        // tell a failure apart from a colaborador without beneficiaries.
        try {
            
            CriteriaBuilder builder = criteriaBuilder(BeneficiarioPensaoAlimenticia.class);
            CriteriaQuery crit = builder.createQuery();
            
            List<Predicate> exps = new LinkedList<>();
            
            //Froms -----------------------------------------------------------------------------------------------------------------------
            
            Root fromBeneficiarioPensaoAlimenticia = crit.from(BeneficiarioPensaoAlimenticia.class);
            // With an inner join, a beneficiary without a colaborador can never match; the join
            // also provides the identificador path that the filter below reads.
            Join jColaborador = fromBeneficiarioPensaoAlimenticia.join("colaborador", JoinType.INNER);
            
            crit.select(fromBeneficiarioPensaoAlimenticia);
            
            //Binds ------------------------------------------------------------------------------------------------------------------------
            
            ///colaborador identificador
            
            exps.add(
                builder.equal(jColaborador.get("identificador"), idColaborador)
            );
            
            // The predicates in the list are combined with AND. With the single identifier
            // predicate, a colaborador id of 42 yields exactly the beneficiaries whose colaborador
            // identificador is 42.
            crit.where(exps.toArray(new Predicate[]{}));
            
            // An id that matches no colaborador gives an empty list rather than an exception.
            return getEntityManager().createQuery(crit).getResultList();
                   
        } catch (Exception e) {
        
            throw new RuntimeException(e);
            
        }
        
    }
    
}
