/*
 * Answers two JPA criteria queries about one colaborador's dependants. Both root at
 * DependenteColaborador, inner-join its colaborador, match that colaborador's identificador and
 * select only the dependant. The second query narrows the list to active dependants whose
 * dataBaixa is absent or earlier than a given date. Predicates are collected in a list and applied
 * together, so each one added further restricts the result.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.DependenteColaborador;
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
public class DaoDependenteColaboradorImpl extends DaoGenericEntityImpl<DependenteColaborador, Long> {
    
    public List<DependenteColaborador> getDependenteColaboradorPorColaborador(Long idColaborador) {
        
        CriteriaBuilder builder = criteriaBuilder(DependenteColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        
        List<Predicate> exps = new LinkedList<>();
        
        //Froms -----------------------------------------------------------------------------------------------------------------------
        
        Root fromDependenteColaborador = crit.from(DependenteColaborador.class);
        // With an inner join, only dependants that have a colaborador are considered; the join
        // supplies the identificador path that the filter below reads.
        Join jColaborador              = fromDependenteColaborador.join("colaborador", JoinType.INNER);
        
        crit.select(fromDependenteColaborador);
        
        //Binds ------------------------------------------------------------------------------------------------------------------------
        
        ///colaborador identificador
        
        exps.add(
                builder.equal(jColaborador.get("identificador"), idColaborador)
        );
        
        crit.where(exps.toArray(new Predicate[]{}));
        
        // Returns an empty list when the colaborador has no dependants.
        return getEntityManager().createQuery(crit).getResultList();
        
    }
    
    /**
     * Keeps the colaborador's dependants that are flagged active and whose dataBaixa is null or
     * strictly earlier than the given date.
     */
    public List<DependenteColaborador> getDependenteColaboradorPorColaboradorAndDepAtivoAndDataBaixa(Long idColaborador, Date dataBaixa) {
        CriteriaBuilder builder = criteriaBuilder(DependenteColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        
        List<Predicate> exps = new LinkedList<>();
        
        //Froms -----------------------------------------------------------------------------------------------------------------------
        
        Root fromDependenteColaborador = crit.from(DependenteColaborador.class);
        Join jColaborador              = fromDependenteColaborador.join("colaborador", JoinType.INNER);
        
        crit.select(fromDependenteColaborador);
        
        //Binds ------------------------------------------------------------------------------------------------------------------------
        
        ///colaborador identificador
        
        exps.add(
                builder.equal(jColaborador.get("identificador"), idColaborador)
        );
        
        // ativo must equal the value of the SIM constant; dependants with any other value are left
        // out.
        exps.add(
                builder.equal(fromDependenteColaborador.get("ativo"), EnumConstantsMentorSimNao.SIM.getValue())
        );
        
        // Take a dataBaixa argument of the 15th. A dependant with no dataBaixa, or with one on the
        // 10th, passes. A dependant with a dataBaixa on the 15th or the 20th is excluded, because
        // lessThan is strict.
        Predicate dataBaixaNull  = builder.isNull(fromDependenteColaborador.get("dataBaixa"));
        Predicate dataBaixaMenor = builder.lessThan(fromDependenteColaborador.get("dataBaixa"), dataBaixa);
        
        // The OR keeps both cases in one predicate, which the where clause then ANDs with the
        // colaborador and ativo predicates.
        exps.add(
                builder.or(dataBaixaNull,dataBaixaMenor)
        );
        
        crit.where(exps.toArray(new Predicate[]{}));
        
        return getEntityManager().createQuery(crit).getResultList();
    }
    
}
