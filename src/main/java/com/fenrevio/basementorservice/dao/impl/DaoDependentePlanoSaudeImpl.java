/*
 * Answers two JPA criteria queries about one colaborador's DependentePlanoSaude entries. Each
 * query roots at the dependant, inner-joins its colaborador, matches the colaborador's
 * identificador and selects only the dependant entity. The period variant adds a condition on
 * dataBaixa, and the predicates are combined with AND.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DependentePlanoSaude;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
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
public class DaoDependentePlanoSaudeImpl extends DaoGenericEntityImpl<DependentePlanoSaude, Long> {
    
    public List<DependentePlanoSaude> getDependentePlanoSaudePorColaborador (Long idColaborador){
        
        CriteriaBuilder builder = criteriaBuilder(DependentePlanoSaude.class);
        CriteriaQuery crit = builder.createQuery();
        
        List<Predicate> exps = new LinkedList<>();
        
        //Froms -----------------------------------------------------------------------------------------------------------------------
        
        Root fromDependentePlanoSaude = crit.from(DependentePlanoSaude.class);
        // The inner join drops dependants without a colaborador and provides the identificador
        // path used in the filter.
        Join jColaborador = fromDependentePlanoSaude.join("colaborador", JoinType.INNER);
        
        crit.select(fromDependentePlanoSaude);
        
        //Binds ------------------------------------------------------------------------------------------------------------------------
        
        ///colaborador identificador
        
        exps.add(
            builder.equal(jColaborador.get("identificador"), idColaborador)
        );
        
        crit.where(exps.toArray(new Predicate[]{}));
        
        // A colaborador with no matching dependants gives an empty list.
        return getEntityManager().createQuery(crit).getResultList();
        
    }
    
    /**
     * Keeps the colaborador's dependants whose dataBaixa is null or strictly before periodo; no
     * ativo condition is applied here.
     */
    public List<DependentePlanoSaude> getDependentePlanoSaudePorColaboradorAndPeriodo (Long idColaborador, Date periodo){
        
        CriteriaBuilder builder = criteriaBuilder(DependentePlanoSaude.class);
        CriteriaQuery crit = builder.createQuery();

        List<Predicate> exps = new LinkedList<>();

        //Froms -----------------------------------------------------------------------------------------------------------------------

        Root fromDependentePlanoSaude = crit.from(DependentePlanoSaude.class);
        Join jColaborador = fromDependentePlanoSaude.join("colaborador", JoinType.INNER);

        crit.select(fromDependentePlanoSaude);

        //Binds ------------------------------------------------------------------------------------------------------------------------

        ///colaborador identificador

        exps.add(
            builder.equal(jColaborador.get("identificador"), idColaborador)
        );
        
        // With periodo on the 1st of a month, a dataBaixa on the last day of the previous month
        // passes, one on the 1st or later is excluded, and a dependant without a dataBaixa always
        // passes.
        Predicate dataBaixaNull = builder.isNull(fromDependentePlanoSaude.get("dataBaixa"));
        Predicate dataBaixaMaior = builder.lessThan(fromDependentePlanoSaude.get("dataBaixa"), periodo);

        exps.add(
            builder.or(dataBaixaNull, dataBaixaMaior)        
        );

        // The identifier predicate and the dataBaixa OR are combined with AND, so both must hold
        // for a row to be returned.
        crit.where(exps.toArray(new Predicate[]{}));

        return getEntityManager().createQuery(crit).getResultList();
        
    }
    
}
