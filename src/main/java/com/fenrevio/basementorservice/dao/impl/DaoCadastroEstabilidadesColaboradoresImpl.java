/*
 * Loads the CadastroEstabilidadesColaboradores records of one employee with a JPA Criteria query
 * over the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CadastroEstabilidadesColaboradores;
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
public class DaoCadastroEstabilidadesColaboradoresImpl extends DaoGenericEntityImpl<CadastroEstabilidadesColaboradores, java.lang.Long> {

    /**
     * Keeps rows whose joined employee identificador equals idColaborador and returns them
     * unordered, or an empty list when none match. No exception handling is done here, so entity
     * manager errors reach the caller as thrown.
     */
    public List<CadastroEstabilidadesColaboradores> getCadastroEstabilidadesColaboradoresPorColaborador(Long idColaborador) {
        CriteriaBuilder builder = criteriaBuilder(CadastroEstabilidadesColaboradores.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<Predicate>();
        Root<CadastroEstabilidadesColaboradores> fromCadastroEstabilidadesColaboradores = crit.from(CadastroEstabilidadesColaboradores.class);
        // The inner join drops records without an employee, which the equality test would also
        // reject.
        Join jColaborador = fromCadastroEstabilidadesColaboradores.join("colaborador", JoinType.INNER);
        crit.select(fromCadastroEstabilidadesColaboradores);
        exps.add(builder.equal((Expression) jColaborador.get("identificador"), idColaborador));
        crit.where(exps.toArray(new Predicate[]{}));
        return getEntityManager().createQuery(crit).getResultList();
    }
}
