/*
 * Builds the L210 rows of a SPED ECF from accounting balances. buscarDadosL210 first checks the
 * periods and the taxation codes, then picks annual or quarterly generation. Both paths find the
 * ParametrizacaoEcf whose date range covers the period and, for each of its L210 entries, create
 * one row whose value is the sum of the balances of that entry's accounts. Rows are appended to a
 * single list created by buscarDadosL210, and the tipo field marks each one as annual total (0),
 * accumulated month (1) or quarter (2).
 */
package com.fenrevio.basementorservice.service.impl.spedecf;

import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumOpcoesImpostosTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldo;
import com.fenrevio.basementor.model.impl.SaldoContaContabil;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EncerramentoContabil;
import com.fenrevio.basementor.model.vo.LancamentosRegistrosEcf;
import com.fenrevio.basementor.model.vo.LancamentosRegistrosEcfPlanoConta;
import com.fenrevio.basementor.model.vo.ParametrizacaoEcf;
import com.fenrevio.basementor.model.vo.SecfInfComposicaoCustosLucroReal;
import com.fenrevio.basementor.model.vo.SpedEcf;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.encerramentocontabil.ServiceEncerramentoContabilImpl;
import com.fenrevio.basementorservice.service.impl.saldoconta.ServiceSaldoContaImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SCompSpedEcfL210 extends ServiceGenericImpl {

    /**
     * Every check runs before any row is made, so an invalid SpedEcf yields an exception and never
     * a partial list. An annual return needs dataInicial and dataFinal; any other tipoApuracao
     * needs all four quarter pairs, even if some quarters later have no parametrization.
     */
    public List<SecfInfComposicaoCustosLucroReal> buscarDadosL210(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData {
        List<SecfInfComposicaoCustosLucroReal> listSecfInfComposicaoCustosLucroReal = new ArrayList<>();
        // tipo de apuracao 0 = anual, demais = trimestral
        if (isEquals(spedEcf.getTipoApuracao(), (short) 0)) {
            if (isNull(spedEcf.getDataInicial()) || isNull(spedEcf.getDataFinal())) {
                throw new ExceptionInvalidData("E.ERP.1325.001");
            }
        } else {
            if (isNull(spedEcf.getDataInicial1()) || isNull(spedEcf.getDataFinal1())
                    || isNull(spedEcf.getDataInicial2()) || isNull(spedEcf.getDataFinal2())
                    || isNull(spedEcf.getDataInicial3()) || isNull(spedEcf.getDataFinal3())
                    || isNull(spedEcf.getDataInicial4()) || isNull(spedEcf.getDataFinal4())) {
                throw new ExceptionInvalidData("E.ERP.1325.001");
            }
        }
        if (!isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(), "R") &&
                !isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(), "E")) {
            throw new ExceptionInvalidData("E.ERP.1325.002");
        }
        if (!isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "1") &&
                !isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "2") &&
                !isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "3") &&
                !isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "4")) {
            throw new ExceptionInvalidData("E.ERP.1325.003");
        }
        if (!isEquals(spedEcf.getQualificaoPessoaJuridica().getCodigo(), "01")) {
            throw new ExceptionInvalidData("E.ERP.1325.004");
        }
        // Annual and quarterly are told apart by the same tipoApuracao test as the date check
        // above, so the dates that were checked are the ones the generator uses.
        if (isEquals(spedEcf.getTipoApuracao(), (short) 0)) {
            gerarLancamentosAnual(spedEcf, listParametrizacaoEcf, listSecfInfComposicaoCustosLucroReal);
        } else {
            gerarLancamentosTrimestral(spedEcf, listParametrizacaoEcf, listSecfInfComposicaoCustosLucroReal);
        }
        return listSecfInfComposicaoCustosLucroReal;
    }

    /**
     * For each L210 entry of the covering parametrization this adds 13 rows: one tipo 0 row for
     * the whole year, then twelve tipo 1 rows. With dataInicial on 1 January, the monthly rows
     * cover 1 Jan to 31 Jan, 1 Jan to 28 Feb, and so on up to 1 Jan to 31 Dec. The count is fixed
     * at twelve whatever dataFinal is.
     */
    private void gerarLancamentosAnual(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf, List<SecfInfComposicaoCustosLucroReal> listSecfInfComposicaoCustosLucroReal) {
        ParametrizacaoEcf parametrizacaoEcf = pesquisarParametrizacaoEcf(spedEcf.getDataInicial(), spedEcf.getDataFinal(), listParametrizacaoEcf);
        // If no parametrization covers the whole year, no row is added and no error is raised.
        if (parametrizacaoEcf == null) {
            return;
        }
        for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf.getLancamentosRegistroEcfL210()) {
            gerarLancamentos(spedEcf.getDataInicial(), spedEcf.getDataFinal(), spedEcf, lancamentosRegistrosEcf, listSecfInfComposicaoCustosLucroReal, (short) 0);
            // Each monthly row runs from dataInicial to a month end, so it accumulates the months up
            // to it. The first ends at the end of dataInicial's month, and each later one is reset to
            // the end of the following month.
            Date data = ToolDate.getDateLastMonthDay(spedEcf.getDataInicial());
            for (int i = 1; i <= 12; i++) {
                gerarLancamentos(spedEcf.getDataInicial(), data, spedEcf, lancamentosRegistrosEcf, listSecfInfComposicaoCustosLucroReal, (short) 1);
                data = ToolDate.getDateLastMonthDay(ToolDate.nextMonth(data, 1));
            }
        }
    }

    /**
     * Each quarter is matched to its own parametrization, so quarters may use different L210
     * entries. A quarter with no match is skipped while the others are still produced. Every row
     * gets tipo 2 and is dated at its quarter's end.
     */
    private void gerarLancamentosTrimestral(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf, List<SecfInfComposicaoCustosLucroReal> listSecfInfComposicaoCustosLucroReal) {
        ParametrizacaoEcf parametrizacaoEcf1 = pesquisarParametrizacaoEcf(spedEcf.getDataInicial1(), spedEcf.getDataFinal1(), listParametrizacaoEcf);
        ParametrizacaoEcf parametrizacaoEcf2 = pesquisarParametrizacaoEcf(spedEcf.getDataInicial2(), spedEcf.getDataFinal2(), listParametrizacaoEcf);
        ParametrizacaoEcf parametrizacaoEcf3 = pesquisarParametrizacaoEcf(spedEcf.getDataInicial3(), spedEcf.getDataFinal3(), listParametrizacaoEcf);
        ParametrizacaoEcf parametrizacaoEcf4 = pesquisarParametrizacaoEcf(spedEcf.getDataInicial4(), spedEcf.getDataFinal4(), listParametrizacaoEcf);
        // This early return only short-cuts the case where the four checks below would all be
        // skipped anyway.
        if (parametrizacaoEcf1 == null && parametrizacaoEcf2 == null && parametrizacaoEcf3 == null && parametrizacaoEcf4 == null) {
            return;
        }
        if (parametrizacaoEcf1 != null) {
            for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf1.getLancamentosRegistroEcfL210()) {
                gerarLancamentos(spedEcf.getDataInicial1(), spedEcf.getDataFinal1(), spedEcf, lancamentosRegistrosEcf, listSecfInfComposicaoCustosLucroReal, (short) 2);
            }
        }
        if (parametrizacaoEcf2 != null) {
            for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf2.getLancamentosRegistroEcfL210()) {
                gerarLancamentos(spedEcf.getDataInicial2(), spedEcf.getDataFinal2(), spedEcf, lancamentosRegistrosEcf, listSecfInfComposicaoCustosLucroReal, (short) 2);
            }
        }
        if (parametrizacaoEcf3 != null) {
            for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf3.getLancamentosRegistroEcfL210()) {
                gerarLancamentos(spedEcf.getDataInicial3(), spedEcf.getDataFinal3(), spedEcf, lancamentosRegistrosEcf, listSecfInfComposicaoCustosLucroReal, (short) 2);
            }
        }
        if (parametrizacaoEcf4 != null) {
            for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf4.getLancamentosRegistroEcfL210()) {
                gerarLancamentos(spedEcf.getDataInicial4(), spedEcf.getDataFinal4(), spedEcf, lancamentosRegistrosEcf, listSecfInfComposicaoCustosLucroReal, (short) 2);
            }
        }
    }

    /**
     * Returns the first parametrization, in list order, whose range contains the whole period: its
     * start falls before or on dataInicial and its end after or on dataFinal, with equality tested
     * by ToolDate.compareDate. A range of 1 Jan to 31 Dec covers the quarter 1 Apr to 30 Jun,
     * while a range starting 1 Feb does not cover 1 Jan to 31 Mar. Null means no match.
     */
    private ParametrizacaoEcf pesquisarParametrizacaoEcf(Date dataInicial, Date dataFinal, List<ParametrizacaoEcf> listParametrizacaoEcf) {
        return listParametrizacaoEcf.stream().filter(ecf -> (ecf.getDataInicial().before(dataInicial) || ToolDate.compareDate(ecf.getDataInicial(), dataInicial)) &&
                (ecf.getDataFinal().after(dataFinal) || ToolDate.compareDate(ecf.getDataFinal(), dataFinal)))
                .findFirst().orElse(null);
    }

    /**
     * The row is dated at dataFinal, so a monthly row carries its month end, not the start of the
     * accumulation.
     */
    private void gerarLancamentos(Date dataInicial, Date dataFinal, SpedEcf spedEcf, LancamentosRegistrosEcf lancamentosRegistrosEcf, List<SecfInfComposicaoCustosLucroReal> listSecfInfComposicaoCustosLucroReal, Short tipo) {
        SecfInfComposicaoCustosLucroReal secfInfComposicaoCustosLucroReal = new SecfInfComposicaoCustosLucroReal();
        secfInfComposicaoCustosLucroReal.setPeriodo(dataFinal);
        secfInfComposicaoCustosLucroReal.setSpedEcf(spedEcf);
        secfInfComposicaoCustosLucroReal.setTabelaDinamica(lancamentosRegistrosEcf.getItemTabelaDinamica());
        secfInfComposicaoCustosLucroReal.setTipo(tipo);
        secfInfComposicaoCustosLucroReal.setValor(calcularValorSaldoPlanoConta(dataInicial, dataFinal, spedEcf, lancamentosRegistrosEcf.getPlanoConta()));
        listSecfInfComposicaoCustosLucroReal.add(secfInfComposicaoCustosLucroReal);
    }

    /**
     * Sums the balance chosen by each account's tipoSaldo, and an entry with no accounts gives
     * 0.0. Each account is looked up separately, so an account listed twice is counted twice.
     */
    private Double calcularValorSaldoPlanoConta(Date dataInicial, Date dataFinal, SpedEcf spedEcf, List<LancamentosRegistrosEcfPlanoConta> listLancamentosRegistrosEcfPlanoConta) {
        Double valor = 0.0;
        for (LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta : listLancamentosRegistrosEcfPlanoConta) {
            SaldoContaContabil s = pesquisarSaldoContabil(lancamentosRegistrosEcfPlanoConta, dataInicial, dataFinal, spedEcf.getEmpresa());
            valor += verificarValorTipoSaldo(s, lancamentosRegistrosEcfPlanoConta.getTipoSaldo());
        }
        return valor;
    }

    /**
     * An account whose nature code is 04 is read by the closing-aware query at dataFinal alone
     * when the group has an accounting closing within the period. Every other case, including a 04
     * account without a closing, reads the balance from dataInicial to dataFinal. Both queries
     * work on the company's group rather than the single company and use the general balance type.
     */
    private SaldoContaContabil pesquisarSaldoContabil(LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta, Date dataInicial, Date dataFinal, Empresa empresa) {
        if (isEquals(lancamentosRegistrosEcfPlanoConta.getPlanoConta().getNaturezaOperacaoPC().getCodigo(), "04")) {
            List<EncerramentoContabil> listEncerramentoContabil = getBean(ServiceEncerramentoContabilImpl.class).getVerificarExisteEncerramentosContabilNasDatas(dataInicial, dataFinal, empresa.getEmpresaDados().getGrupoEmpresa());
            if (isWithData(listEncerramentoContabil)) {
                return getBean(ServiceSaldoContaImpl.class).findSaldoContaUnicaEncerramento(null, null,
                        lancamentosRegistrosEcfPlanoConta.getPlanoConta().getCodigo(), dataFinal, empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
            }
        }
        return getBean(ServiceSaldoContaImpl.class).findSaldoContaUnica(null, null,
                lancamentosRegistrosEcfPlanoConta.getPlanoConta().getCodigo(), dataInicial, dataFinal, empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
    }

    /**
     * Every option returns the absolute value, so a credit total of -150.0 adds 150.0 to the sum.
     * Any tipoSaldo other than the three listed (credits, debits or opening balance) falls through
     * to the current balance.
     */
    private Double verificarValorTipoSaldo(SaldoContaContabil s, Short tipoSaldo) {
        if (isEquals(tipoSaldo, EnumOpcoesImpostosTipoSaldo.TIPO_SALDO_TOTAL_CREDITOS.getEnumId())) {
            return Math.abs(s.getValorCredito().doubleValue());
        } else if (isEquals(tipoSaldo, EnumOpcoesImpostosTipoSaldo.TIPO_SALDO_TOTAL_DEBITOS.getEnumId())) {
            return Math.abs(s.getValorDebito().doubleValue());
        } else if (isEquals(tipoSaldo, EnumOpcoesImpostosTipoSaldo.TIPO_SALDO_SALDO_INICIAL.getEnumId())) {
            return Math.abs(s.getSaldoAnterior().doubleValue());
        } else {
            return Math.abs(s.getSaldoAtual().doubleValue());
        }
    }
}
