/*
 * Lists transport lines of employees who are entitled to the benefit in a payroll period, either
 * for the whole company or for one employee. Both HQL queries keep lines of active employees of
 * the period's company who were not dismissed on or before the period start. They also drop anyone
 * with a leave that covers the whole period.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.LinhaTransporteColaborador;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLinhaTransporteColaboradorImpl extends DaoGenericEntityImpl<LinhaTransporteColaborador, Long> {

    @SuppressWarnings("unchecked")
    public List<LinhaTransporteColaborador> getBeneficiosColabAtivos(PeriodoFolhaPagamento periodoFolhaPagamento) {
        // A leave excludes the employee when it began before the period start, its SEFIP code
        // differs from the bound :aposentadoria value, and it has no return or returns after the
        // period end; e.g. for a period from the 1st to the 31st, a leave from the previous month
        // returning after the 31st excludes, one returning on the 20th does not.
        String hql =
                " select distinct linha "
                        + " from LinhaTransporteColaborador linha "
                        + " where  ( linha.colaborador.empresa = :empresa) "
                        + " and "
                        + " (linha.colaborador.dataDemissao is null or linha.colaborador.dataDemissao > :dataInicio ) "
                        + " and "
                        + " linha.colaborador.ativo = :sim "
                        + " and "
                        + " not exists ( select af.colaborador "
                        + "              from AfastamentoColaborador af "
                        + "              where  af.dataAfastamento != null "
                        + " and "
                        + "              af.colaborador = linha.colaborador "
                        + "              and "
                        + "              af.afastamentoSefip.codigo != :aposentadoria "
                        + "              and "
                        + "              af.dataAfastamento < :dataInicio "
                        + "              and "
                        + "              (af.dataRetorno is null or af.dataRetorno > :dataFinal)) "
                        + " ";

        // Period start and end come from the payroll period, :sim is 1 for the active flag, and
        // the empresa is the period's own company.
        return query(hql)
                .setDate("dataInicio", periodoFolhaPagamento.getDataInicialFolha())
                .setDate("dataFinal", periodoFolhaPagamento.getDataFinalFolha())
                .setString("aposentadoria", "U1")
                .setEntity("empresa", periodoFolhaPagamento.getEmpresa())
                .setShort("sim", (short) 1)
                .list();
    }

    @SuppressWarnings("unchecked")
    public List<LinhaTransporteColaborador> getBeneficiosColabAtivosPorColaborador(PeriodoFolhaPagamento periodoFolhaPagamento, Colaborador colaborador) {
        // Same eligibility rules as the company-wide query, further limited to the given
        // employee's lines; the employee must also belong to the period's company or nothing is
        // returned.
        String hql =
                " select distinct linha "
                        + "from LinhaTransporteColaborador linha "
                        + "where  ( linha.colaborador.empresa = :empresa) "
                        + "and "
                        + "(linha.colaborador.dataDemissao is null or linha.colaborador.dataDemissao > :dataInicio ) "
                        + "and "
                        + "linha.colaborador = :colaborador "
                        + "and "
                        + "linha.colaborador.ativo = :sim "
                        + "and "
                        + "not exists ( select af.colaborador "
                        + "              from AfastamentoColaborador af "
                        + "              where  af.dataAfastamento != null "
                        + "and "
                        + "              af.colaborador = linha.colaborador "
                        + "              and "
                        + "              af.afastamentoSefip.codigo != :aposentadoria "
                        + "              and "
                        + "              af.dataAfastamento < :dataInicio "
                        + "              and "
                        + "              (af.dataRetorno is null or af.dataRetorno > :dataFinal)) "
                        + " ";

        return query(hql)
                .setDate("dataInicio", periodoFolhaPagamento.getDataInicialFolha())
                .setDate("dataFinal", periodoFolhaPagamento.getDataFinalFolha())
                .setString("aposentadoria", "U1")
                .setEntity("empresa", periodoFolhaPagamento.getEmpresa())
                .setEntity("colaborador", colaborador)
                .setShort("sim", (short) 1)
                .list();
    }
}
