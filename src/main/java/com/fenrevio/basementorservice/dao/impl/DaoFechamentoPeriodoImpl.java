/*
 * Spring repository for period-closing records that adds three lookups to the generic entity DAO
 * it extends. One HQL query lists a company's terminations in a date window that still have
 * unposted positive items. The other two fetch closings tied to an INSS calculation, either by the
 * entity or by its identifier. Each method builds and runs its own query, so the methods share no
 * state and can be called in any order.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CalculoInssEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FechamentoPeriodo;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoFechamentoPeriodoImpl extends DaoGenericEntityImpl<FechamentoPeriodo, Long> {

    public List<Recisao> findRecisoesNaoIntegradas(Date dataInicial, Date dataFinal, Empresa empresa) {
        // A termination comes back once even when several of its items qualify, because of the
        // distinct. An item qualifies when its value is above zero and its lancado flag is null or
        // 0. Both ends of the between are inclusive.
        String hql = ""
                + "select distinct(r) "
                + " from ItemMovimentoRescisao i "
                + " inner join i.recisao r "
                + "where r.dataAfastamento between :dataInicial and :dataFinal "
                + " and r.empresa = :empresa "
                + " and i.valor > 0"
                + " and (i.lancado is null or i.lancado = 0)";
        Query q = query(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Filters closings on the calculoInss association and reduces the result to a single entity
     * through toUnique.
     */
    public FechamentoPeriodo getFechamentoByCalculoInss(CalculoInssEmpresa calculoInss) {
        return toUnique(restrictions(eq("calculoInss", calculoInss)));
    }

    @SuppressWarnings("unchecked")
    public List<FechamentoPeriodo> getFechamentosPeriodosByCalculoInss(Long idCalculo) {
        // Any failure while building or running the query is passed on to the caller.
        try {
            CriteriaBuilder builder = criteriaBuilder(FechamentoPeriodo.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<Predicate>();
            Root<FechamentoPeriodo> fromFechamentoPeriodo = crit.from(FechamentoPeriodo.class);

            Join<FechamentoPeriodo, CalculoInssEmpresa> jCalculoInssEmpresa = fromFechamentoPeriodo.join("calculoInss", JoinType.INNER);

            crit.select(fromFechamentoPeriodo);
            exps.add(builder.equal((Expression) jCalculoInssEmpresa.get("identificador"), idCalculo));
            crit.where(exps.toArray(new Predicate[]{}));
            return getEntityManager().createQuery(crit).getResultList();
        } catch (Exception e) {
            // Runtime exceptions are rethrown unchanged and checked ones are wrapped, so callers
            // only ever see unchecked exceptions.
            if (e instanceof RuntimeException) throw (RuntimeException) e;
            throw new RuntimeException(e);
        }
    }
}
