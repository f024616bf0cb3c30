/*
 * Repository for ColaboradorSalario records that mixes HQL strings, Hibernate Criteria and JPA
 * Criteria. The point-in-time lookups share one rule: the effective record is the one whose
 * periodo equals the collaborator's latest periodo not after the given date. The listing methods
 * return salary rows dated before a period, for collaborators of one empresa whose recisoes
 * collection is empty. The remaining methods read or bulk-delete every row of a collaborator id.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorSalario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoColaboradorSalarioImpl extends DaoGenericEntityImpl<ColaboradorSalario, Long> {

    /**
     * Returns the effective valorSalario, or null when no record is dated on or before periodo.
     * For example, records for January and June queried with April return January's value.
     */
    public Double getMaiorVrSalarioColaboradorNoPeriodo(Colaborador c, Date periodo) {
        Query q = query(" select c.valorSalario "
                + " from ColaboradorSalario c where c.periodo = (select max(cc.periodo) "
                + " from ColaboradorSalario cc "
                + "                    where (cc.periodo <= :periodo) and cc.colaborador.identificador = :colaborador) and c.colaborador.identificador = :colaborador");
        q.setLong("colaborador", c.getIdentificador());
        q.setDate("periodo", periodo);
        // Capping the result at one row keeps uniqueResult from failing when two records share the
        // latest periodo, though which of them is returned is then not defined.
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    /**
     * Uses the same effective-record rule, matched by entity instead of id, but strictly: it
     * throws ExceptionRuntimeBase naming numeroRegistro and the pessoa's nome.
     */
    public Double findVrSalarioMaiorColaboradorSalarioNoPeriodo(Colaborador c, Date periodo) {
        String hql = ""
                + " select c.valorSalario "
                + " from ColaboradorSalario c where c.periodo = (select max(cc.periodo) "
                + " from ColaboradorSalario cc "
                + "                    where (cc.periodo <= :periodo) and cc.colaborador = :colaborador) and c.colaborador = :colaborador";
        org.hibernate.query.Query query = query(hql);
        query.setParameter("periodo", periodo);
        query.setParameter("colaborador", c);
        // The size check runs first, so uniqueResult is reached only when at most one row exists.
        // A null valorSalario is treated like a missing record, and the final return runs the
        // query again.
        if (query.list().size() > 1 || query.uniqueResult() == null) {
            throw new ExceptionRuntimeBase("Verifique as informações referentes ao Salario do colaborador: " + c.getNumeroRegistro() + " " + c.getPessoa().getNome());
        }
        return (Double) query.uniqueResult();
    }
    

    /**
     * Lists salary rows before periodo for collaborators of empresa that have no recisoes and
     * whose tipoColaborador matches any entry of tipos, in ascending periodo order.
     */
    public List<ColaboradorSalario> getColaboradores(List<TipoColaborador> tipos, Empresa empresa, Date periodo) {
        Criteria crit = criteria();
        // Sets a lower bound parsed by ToolDate.strToDate, so only periodo values after that fixed
        // date are kept.
        crit.add(Restrictions.gt("periodo", ToolDate.strToDate("11/11/1111")));
        crit.addOrder(Order.asc("periodo"));
        // createCriteria returns a subcriteria on colaborador, so the restrictions that follow
        // apply to the collaborator and not to ColaboradorSalario.
        crit = crit.add(Restrictions.lt("periodo", periodo)).createCriteria("colaborador");
        crit = crit.add(Restrictions.isEmpty("recisoes"));
        crit = crit.add(Restrictions.eq("empresa", empresa));
        // Moves down again to tipoColaborador, where the disjunction of ids is attached.
        crit = crit.createCriteria("tipoColaborador");
        Disjunction disj = Restrictions.or();
        for (TipoColaborador vo : tipos) {
            disj.add(eq("identificador", vo.getIdentificador()));
        }
        crit.add(disj);
        // Collapses repeated root entities in the returned list, a step done after the rows are
        // fetched.
        crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return (List<ColaboradorSalario>) crit.list();
    }

    /**
     * Same as getColaboradores, except that the disjunction matches the listed colaborador ids
     * directly instead of tipoColaborador.
     */
    public List<ColaboradorSalario> getColaboradoresColaboradores(List<Colaborador> colaboradores, Empresa empresa, Date periodo) {
        Criteria crit = criteria();
        crit.add(Restrictions.gt("periodo", ToolDate.strToDate("11/11/1111")));
        crit.addOrder(Order.asc("periodo"));
        crit = crit.add(Restrictions.lt("periodo", periodo)).createCriteria("colaborador");
        crit = crit.add(Restrictions.isEmpty("recisoes"));
        crit = crit.add(Restrictions.eq("empresa", empresa));
        Disjunction disj = Restrictions.or();
        for (Colaborador vo : colaboradores) {
            disj.add(eq("identificador", vo.getIdentificador()));
        }
        crit.add(disj);
        crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return (List<ColaboradorSalario>) crit.list();
    }
    

    /**
     * Follows the same effective-record rule as getMaiorVrSalarioColaboradorNoPeriodo, but sets no
     * row limit, so uniqueResult needs at most one record on that latest periodo.
     */
    public Funcao findFuncaoColaboradorNoPeriodo(Colaborador c, Date periodo) {
        Query q = query(" select c.funcao "
                + " from ColaboradorSalario c where c.periodo = (select max(cc.periodo) "
                + " from ColaboradorSalario cc "
                + "                    where (cc.periodo <= :periodo) and cc.colaborador.identificador = :colaborador) and c.colaborador.identificador = :colaborador");
        q.setLong("colaborador", c.getIdentificador());
        q.setDate("periodo", periodo);
        return (Funcao) q.uniqueResult();
    }

    /**
     * Any failure while querying is propagated as an unchecked exception.
     */
    public List<ColaboradorSalario> getColaboradorSalarioPorColaborador(Long idColaborador) {

        // Wraps any exception, checked or not, in a RuntimeException that keeps the original as
        // its cause.
        try {
            final CriteriaBuilder builder = criteriaBuilder(ColaboradorSalario.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();
            Root fromColaboradorSalario = crit.from(ColaboradorSalario.class);
            Join jColaborador = fromColaboradorSalario.join("colaborador", JoinType.INNER);
            crit.select(fromColaboradorSalario);

            // Uses an inner join on colaborador; the rows come back unsorted.
            exps.add(builder.equal(jColaborador.get("identificador"), idColaborador));
            crit.where(exps.toArray(new Predicate[0]));

            return getEntityManager().createQuery(crit).getResultList();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Deletes every salary row of the collaborator in a single bulk statement, so entities already
     * loaded in the session stay there unchanged.
     */
    public void deleteColaboradorSalarioPorColaborador(Long idColaborador) {
        final CriteriaBuilder builder = criteriaBuilder(ColaboradorSalario.class);
        CriteriaDelete criteriaDelete = builder.createCriteriaDelete(ColaboradorSalario.class);
        List<Predicate> exps = new LinkedList<>();
        Root root = criteriaDelete.from(ColaboradorSalario.class);
        exps.add(builder.equal(root.get("colaborador").get("identificador"), idColaborador));
        criteriaDelete.where(exps.toArray(new Predicate[0]));
        // executeUpdate requires an active transaction, and the affected-row count it returns is
        // discarded.
        getSession().createQuery(criteriaDelete).executeUpdate();
    }
}
