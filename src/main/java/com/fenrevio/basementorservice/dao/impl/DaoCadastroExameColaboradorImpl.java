/*
 * Loads the CadastroExameColaborador records of one employee with a JPA Criteria query over the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CadastroExameColaborador;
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
public class DaoCadastroExameColaboradorImpl extends DaoGenericEntityImpl<CadastroExameColaborador, java.lang.Long> {

    /**
     * Builds a single predicate, employee identificador equal to idColaborador, over an inner join
     * on colaborador, and returns every match unordered. An empty list means the employee has no
     * records or no employee has that identificador.
     */
    public List<CadastroExameColaborador> getCadastroExameColaboradorPorColaborador(Long idColaborador) {
        CriteriaBuilder builder = criteriaBuilder(CadastroExameColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<Predicate>();
        Root<CadastroExameColaborador> fromCadastroExameColaborador = crit.from(CadastroExameColaborador.class);
        Join jColaborador = fromCadastroExameColaborador.join("colaborador", JoinType.INNER);
        crit.select(fromCadastroExameColaborador);
        exps.add(builder.equal((Expression) jColaborador.get("identificador"), idColaborador));
        crit.where(exps.toArray(new Predicate[]{}));
        // Exceptions from the entity manager are not caught here.
        return getEntityManager().createQuery(crit).getResultList();
    }
}
