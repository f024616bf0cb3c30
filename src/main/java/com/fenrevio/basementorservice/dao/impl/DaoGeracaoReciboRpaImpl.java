/*
 * Spring repository for GeracaoReciboRpa records that totals and counts a collaborator's other
 * records for a payroll period or a payment month. The two sum methods use the project's
 * AuxCriteriaBuilder and return one map of totals. The count, period listing and latest-record
 * lookups build JPA criteria queries directly and run them through the entity manager.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GeracaoReciboRpa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGeracaoReciboRpaImpl extends DaoGenericEntityImpl<GeracaoReciboRpa, Long> {

    /**
     * Sums valorRpa and vlrInss over the collaborator's records in the same periodoFolha whose
     * identificador is below the given one. novoRegistro picks le instead of lt, so the given id
     * itself is counted only for a new record. With id 50, records 48, 49 and 50 are summed when
     * novoRegistro is true, and only 48 and 49 otherwise. novoRegistro must not be null, since it
     * is unboxed.
     */
    public Map getValoreRpaAnteriorInss(Long geracaoReciboRpa, Long colaborador, Date periodoFolha, Boolean novoRegistro) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jColaborador = aux.join("colaborador");
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "valorRpa", "valorRpa")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "vlrInss", "vlrInss")));
        if (novoRegistro) {
            aux.le(aux.from(), "identificador", geracaoReciboRpa);
        } else {
            aux.lt(aux.from(), "identificador", geracaoReciboRpa);
        }
        aux.equal(jColaborador, "identificador", colaborador);
        aux.equal(aux.from(), "periodoFolha", periodoFolha);
        return aux.getUniqueResultMap();
    }

    /**
     * Sums valorRpa, vlrIrrf and vlrInss over the collaborator's records other than the given id.
     * Only records whose dataPagamento lies between the date ToolDate.getDateFirstMonthDay derives
     * from dataPagamento and dataPagamento itself are included, with both ends inclusive.
     */
    public Map getValoreRpaAnteriorIrrf(Long geracaoReciboRpa, Long colaborador, Date dataPagamento) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jColaborador = aux.join("colaborador");
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "valorRpa", "valorRpa")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "vlrIrrf", "vlrIrrf")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(aux.from(), "vlrInss", "vlrInss")));
        aux.notEqual(aux.from(), "identificador", geracaoReciboRpa);
        aux.equal(jColaborador, "identificador", colaborador);
        aux.le(aux.from(), "dataPagamento", dataPagamento);
        aux.ge(aux.from(), "dataPagamento", ToolDate.getDateFirstMonthDay(dataPagamento));
        return aux.getUniqueResultMap();
    }

    /**
     * Counts the collaborator's other records in the same periodoFolha that were paid strictly
     * after dataPagamento, so a record paid on that same date is not counted. A NoResultException
     * is turned into 0.
     */
    public Long getRpaPosteriores(Long geracaoReciboRpa, Long colaborador, Date periodoFolha, Date dataPagamento) {
        CriteriaBuilder builder = criteriaBuilder(GeracaoReciboRpa.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromGeracaoReciboRpa = crit.from(GeracaoReciboRpa.class);
        Join jColaborador = fromGeracaoReciboRpa.join("colaborador", JoinType.INNER);
        crit.select(builder.count(fromGeracaoReciboRpa));
        exps.add(builder.notEqual((Expression) fromGeracaoReciboRpa.get("identificador"), geracaoReciboRpa));
        exps.add(builder.equal((Expression) jColaborador.get("identificador"), colaborador));
        exps.add(builder.equal((Expression) fromGeracaoReciboRpa.get("periodoFolha"), periodoFolha));
        exps.add(builder.greaterThan((Expression) fromGeracaoReciboRpa.get("dataPagamento"), dataPagamento));
        crit.where(exps.toArray(new Predicate[0]));
        try {
            return (Long) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException e) {
            return 0L;
        }
    }

    /**
     * Returns every record whose periodoFolha lies between dataInicial and dataFinal, both ends
     * inclusive as JPA between is.
     */
    public List<GeracaoReciboRpa> getGeracaoReciboRpaPorPeriodoFolha(Date dataInicial, Date dataFinal) {
        try {
            CriteriaBuilder builder = criteriaBuilder(GeracaoReciboRpa.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();
            Root fromGeracaoReciboRpa = crit.from(GeracaoReciboRpa.class);
            crit.select(fromGeracaoReciboRpa);
            exps.add(builder.between((Expression) fromGeracaoReciboRpa.get("periodoFolha"), dataInicial, dataFinal));
            Predicate valorRpaPositivo = builder.greaterThan((Expression) fromGeracaoReciboRpa.get("valorRpa"), 0.0);
            Predicate valorInssPositivo = builder.greaterThan((Expression) fromGeracaoReciboRpa.get("vlrInss"), 0.0);
            Predicate valorIrrfPositivo = builder.greaterThan((Expression) fromGeracaoReciboRpa.get("vlrIrrf"), 0.0);
            Predicate valorIssPositivo = builder.greaterThan((Expression) fromGeracaoReciboRpa.get("vlrIss"), 0.0);
            // A record is kept when any one of the four amounts is above zero. A record whose
            // amounts are all zero or null is left out, because comparisons with null never hold
            // in SQL.
            exps.add(builder.or(valorRpaPositivo, valorInssPositivo, valorIrrfPositivo, valorIssPositivo));
            crit.where(exps.toArray(new Predicate[0]));
            return getEntityManager().createQuery(crit).getResultList();
        } catch (NoResultException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Finds the collaborator's latest record: sorting by identificador descending and capping at
     * one row picks the highest id. Null comes back when the collaborator has no record.
     */
    public GeracaoReciboRpa getUltimaGeracaoReciboRpaPorColaborador(Long idColaborador) {
        try {
            CriteriaBuilder builder = criteriaBuilder(GeracaoReciboRpa.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();
            Root fromGeracaoReciboRpa = crit.from(GeracaoReciboRpa.class);
            Join jColaborador = fromGeracaoReciboRpa.join("colaborador", JoinType.INNER);
            crit.select(fromGeracaoReciboRpa);
            exps.add(builder.equal((Expression) jColaborador.get("identificador"), idColaborador));
            crit.orderBy(new Order[]{builder.desc((Expression) fromGeracaoReciboRpa.get("identificador"))});
            crit.where(exps.toArray(new Predicate[0]));
            return (GeracaoReciboRpa) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }
}
