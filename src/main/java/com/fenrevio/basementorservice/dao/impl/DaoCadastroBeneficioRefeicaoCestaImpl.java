/*
 * Queries CadastroBeneficioRefeicaoCesta records with Hibernate HQL and JPA Criteria on top of the
 * generic DAO. Both HQL methods apply the same filter. The employee must belong to the period's
 * company, have no dismissal date on or before the start date, and have ativo equal to 1. The
 * employee must also have no leave other than code U1 that began before the start date and stays
 * open past the end date. Only records at the employee's latest periodoBeneficio not after the end
 * date are kept.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CadastroBeneficioRefeicaoCesta;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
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
public class DaoCadastroBeneficioRefeicaoCestaImpl extends DaoGenericEntityImpl<CadastroBeneficioRefeicaoCesta, Long> {

    /**
     * Returns every matching record for the period, binding the payroll start and end dates.
     * Example: an employee with records at January, March and June, and a period ending in April,
     * keeps only the March record. If two records share that March value, both come back, since
     * distinct works on whole entities. An employee on leave since before the start with
     * dataRetorno null drops out entirely, unless that leave's code is U1.
     */
    public List<CadastroBeneficioRefeicaoCesta> getBeneficiosColabAtivos(PeriodoFolhaPagamento periodoFolhaPagamento) {
        final String hql = " select distinct beneficio "
                + " from CadastroBeneficioRefeicaoCesta beneficio "
                + " where "
                + " beneficio.colaborador.empresa = :empresa "
                + "  and "
                + " (beneficio.colaborador.dataDemissao is null or beneficio.colaborador.dataDemissao > :dataInicialFolha) "
                + " and "
                + " beneficio.colaborador.ativo = :sim "
                + " and "
                + " not exists ( select af.colaborador "
                + "              from AfastamentoColaborador af "
                + "              where "
                + "              af.dataAfastamento != null "
                + "              and "
                + "              af.colaborador = beneficio.colaborador "
                + "              and "
                + "              af.afastamentoSefip.codigo != :aposentadoria "
                + "              and "
                + "              af.dataAfastamento < :dataInicio "
                + "              and "
                + "              (af.dataRetorno is null or af.dataRetorno > :dataFinal)) "
                + " and "
                + " beneficio.periodoBeneficio = (select max(ben.periodoBeneficio) "
                + "                              from CadastroBeneficioRefeicaoCesta ben "
                + "                              where ben.colaborador = beneficio.colaborador "
                + "                              and ben.periodoBeneficio <= :dataFinal )";
        // dataInicio and dataInicialFolha get the same date, so the dismissal test and the
        // leave-start test share one cutoff.
        return this.query(hql)
                .setDate("dataInicio", periodoFolhaPagamento.getDataInicialFolha())
                .setDate("dataFinal", periodoFolhaPagamento.getDataFinalFolha())
                .setDate("dataInicialFolha", periodoFolhaPagamento.getDataInicialFolha())
                .setString("aposentadoria", "U1")
                .setEntity("empresa", periodoFolhaPagamento.getEmpresa())
                .setShort("sim", (short) 1)
                .list();
    }

    /**
     * Applies the same filter, narrowed to one employee and one tipoTicket, and returns null when
     * nothing matches. The max periodoBeneficio subquery ignores tipoTicket. Example: with records
     * at March for ticket 1 and May for ticket 2, and an end in June, asking for ticket 1 finds
     * max May, which has ticket 2, so the result is null. setMaxResults(1) keeps uniqueResult from
     * failing on several rows, but with no ordering the returned row is then unspecified.
     */
    public CadastroBeneficioRefeicaoCesta getBeneficiosColabAtivosPorColaboradorAndTipoTicket(PeriodoFolhaPagamento periodoFolhaPagamento, Colaborador colaborador, Short tipoTicket) {
        final String hql = " select distinct beneficio "
                + " from CadastroBeneficioRefeicaoCesta beneficio "
                + " where "
                + " beneficio.colaborador = :colaborador and "
                + " beneficio.tipoTicket = :tipoTicket and "
                + " beneficio.colaborador.empresa = :empresa "
                + "  and "
                + " (beneficio.colaborador.dataDemissao is null or beneficio.colaborador.dataDemissao > :dataInicialFolha) "
                + " and "
                + " beneficio.colaborador.ativo = :sim "
                + " and "
                + " not exists ( select af.colaborador "
                + "              from AfastamentoColaborador af "
                + "              where "
                + "              af.dataAfastamento != null "
                + "              and "
                + "              af.colaborador = beneficio.colaborador "
                + "              and "
                + "              af.afastamentoSefip.codigo != :aposentadoria "
                + "              and "
                + "              af.dataAfastamento < :dataInicio "
                + "              and "
                + "              (af.dataRetorno is null or af.dataRetorno > :dataFinal)) "
                + " and "
                + " beneficio.periodoBeneficio = (select max(ben.periodoBeneficio) "
                + "                              from CadastroBeneficioRefeicaoCesta ben "
                + "                              where ben.colaborador = beneficio.colaborador "
                + "                              and ben.periodoBeneficio <= :dataFinal )";
        // The VA start and end dates replace the payroll dates bound by the list method.
        return (CadastroBeneficioRefeicaoCesta) this.query(hql)
                .setDate("dataInicio", periodoFolhaPagamento.getDataInicialVA())
                .setDate("dataFinal", periodoFolhaPagamento.getDataFinalVA())
                .setDate("dataInicialFolha", periodoFolhaPagamento.getDataInicialVA())
                .setString("aposentadoria", "U1")
                .setEntity("empresa", periodoFolhaPagamento.getEmpresa())
                .setEntity("colaborador", colaborador)
                .setShort("tipoTicket", tipoTicket)
                .setShort("sim", (short) 1)
                .setMaxResults(1)
                .uniqueResult();
    }

    /**
     * Lists every record whose employee has the given identificador, through an inner join on
     * colaborador. When nothing matches, the list is empty. No date, company or status filter
     * applies here.
     */
    public List<CadastroBeneficioRefeicaoCesta> getBeneficioRefeicaoCestaPorColaborador(Long idColaborador) {
        try {
            CriteriaBuilder builder = criteriaBuilder(CadastroBeneficioRefeicaoCesta.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<Predicate>();
            Root<CadastroBeneficioRefeicaoCesta> root = crit.from(CadastroBeneficioRefeicaoCesta.class);
            Join jColaborador = root.join("colaborador", JoinType.INNER);
            crit.select(root);
            exps.add(builder.equal((Expression) jColaborador.get("identificador"), idColaborador));
            crit.where(exps.toArray(new Predicate[]{}));
            return getEntityManager().createQuery(crit).getResultList();
        } catch (Exception e) {
            // Any failure propagates to the caller as an unchecked exception.
            if (e instanceof RuntimeException) {
                // Unchecked exceptions are rethrown unchanged, so callers still see their original
                // type.
                throw (RuntimeException) e;
            }
            // Checked exceptions are wrapped, keeping the original as the cause.
            throw new IllegalStateException(e);
        }
    }

}
