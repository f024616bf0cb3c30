/*
 * Builds the Lalur part A adjustment entries (M300) for an ECF filing, each balance entry carrying
 * one M310 detail line per linked account. buscarDadosM300 validates the filing's dates and tax
 * codes, then picks annual or quarterly generation from tipoApuracao. For each period it takes the
 * first parametrization whose date range covers that period. For every M300 item configured there,
 * it appends a balance entry (the sum of account balances) and an entry whose value comes from an
 * economic index line. All entries go into one list that is passed down through the private
 * methods, so the order of calls sets the order of the list.
 */
package com.fenrevio.basementorservice.service.impl.spedecf;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumOpcoesImpostosTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoNormEnc;
import com.fenrevio.basementor.model.impl.SaldoContaContabil;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EncerramentoContabil;
import com.fenrevio.basementor.model.vo.LancamentosRegistrosEcf;
import com.fenrevio.basementor.model.vo.LancamentosRegistrosEcfPlanoConta;
import com.fenrevio.basementor.model.vo.LinhasIndiceEconomico;
import com.fenrevio.basementor.model.vo.ParametrizacaoEcf;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.SecfContabilParteALalur;
import com.fenrevio.basementor.model.vo.SecfLancParteALalur;
import com.fenrevio.basementor.model.vo.SpedEcf;
import com.fenrevio.basementorexceptions.exceptions.impl.indiceeconomico.ExceptionIndiceEconomico;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.encerramentocontabil.ServiceEncerramentoContabilImpl;
import com.fenrevio.basementorservice.service.impl.indiceeconomico.AuxIndiceEconomico;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementorservice.service.impl.saldoconta.ServiceSaldoContaImpl;
import com.fenrevio.basementorservice.service.impl.secftabeladinamica.ServiceSecfTabelaDinamicaImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Gera os lançamentos do registro M300 (parte A do Lalur) e os respectivos registros M310 a partir da parametrização ECF,
 * para apuração anual (total e mensal) ou trimestral.
 */
@Service
public class SCompSpedEcfM300 extends ServiceGenericImpl{

    /**
     * The plan-of-accounts service and this balance service are handed to AuxIndiceEconomico in
     * pesquisarValorIndiceEconomico. Balance lookups in pesquisarSaldoContabil fetch
     * ServiceSaldoContaImpl through getBean instead of using this field.
     */
    ServiceSaldoContaImpl serviceSaldoConta = Context.get(ServiceSaldoContaImpl.class);
    ServicePlanoContaImpl servicePlanoConta = Context.get(ServicePlanoContaImpl.class);
    /**
     * Used only to load the fixed dynamic table item (code "2", type "M300") for each index entry.
     */
    ServiceSecfTabelaDinamicaImpl serviceSecfTabelaDinamica = Context.get(ServiceSecfTabelaDinamicaImpl.class);

    /**
     * Returns a new list, which is empty when no parametrization covers the period. Invalid input
     * raises ExceptionInvalidData: code 001 for missing dates, 002 when the period form is not R
     * or E, 003 when the profit form is not 1 to 4, and 004 when the qualification is not "01".
     * Failures in the index calculation propagate as ExceptionIndiceEconomico.
     */
    public List<SecfLancParteALalur> buscarDadosM300(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf)
            throws ExceptionInvalidData, ExceptionIndiceEconomico {
        // This list is filled in place by the generator methods and returned as is.
        List<SecfLancParteALalur> listSecfLancParteALalur = new ArrayList<>();
        //verifica as datas conforme o tipo de apuracao
        if (isEquals(spedEcf.getTipoApuracao(), (short) 0)) {
            // Annual (tipoApuracao 0) needs only the overall range. Any other value is treated as
            // quarterly and needs the start and end of all four quarters.
            if (isNull(spedEcf.getDataInicial())
                    || isNull(spedEcf.getDataFinal())) {
                throw new ExceptionInvalidData("E.ERP.1325.001");
            }

        } else {
            if (isNull(spedEcf.getDataInicial1())
                    || isNull(spedEcf.getDataFinal1())
                    || isNull(spedEcf.getDataInicial2())
                    || isNull(spedEcf.getDataFinal2())
                    || isNull(spedEcf.getDataInicial3())
                    || isNull(spedEcf.getDataFinal3())
                    || isNull(spedEcf.getDataInicial4())
                    || isNull(spedEcf.getDataFinal4())) {
                throw new ExceptionInvalidData("E.ERP.1325.001");
            }
        }

        // The checks run in order, so the first one that fails decides the error code, and the
        // date checks come before the code checks.
        if (!isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(), "R")
                && !isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(), "E")) {
            throw new ExceptionInvalidData("E.ERP.1325.002");
        }

        if (!isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "1")
                && !isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "2")
                && !isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "3")
                && !isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "4")) {
            throw new ExceptionInvalidData("E.ERP.1325.003");
        }

        if (!isEquals(spedEcf.getQualificaoPessoaJuridica().getCodigo(), "01")) {
            throw new ExceptionInvalidData("E.ERP.1325.004");
        }

        //anual
        if (isEquals(spedEcf.getTipoApuracao(), (short) 0)) {
            gerarLancamentosAnual(spedEcf, listParametrizacaoEcf, listSecfLancParteALalur);
            // trimestral
        } else {
            gerarLancamentosTrimestral(spedEcf, listParametrizacaoEcf, listSecfLancParteALalur);
        }

        return listSecfLancParteALalur;
    }

    //anual
    private void gerarLancamentosAnual(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf, List<SecfLancParteALalur> listSecfLancParteALalur)
            throws ExceptionIndiceEconomico {
        // One parametrization must cover the whole year. If none does, nothing is added and no
        // error is raised.
        ParametrizacaoEcf parametrizacaoEcf = pesquisarParametrizacaoEcf(spedEcf.getDataInicial(), spedEcf.getDataFinal(), listParametrizacaoEcf);
        if (parametrizacaoEcf == null) {
            return;
        }

        // Each M300 item yields 26 entries: a balance total and an index total (both tipo 0), then
        // 12 monthly pairs (tipo 1).
        for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf.getLancamentosRegistroEcfM300()) {
            //gera os tipos da data inicial ate a final
            gerarLancamentos(spedEcf.getDataInicial(), spedEcf.getDataFinal(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALalur, (short) 0);
            gerarLancamentosIndiceEconomico(spedEcf.getDataInicial(), spedEcf.getDataFinal(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALalur, (short) 0);
            //gera linhas mensais iniciando pelo fim do mes 1
            Date data = ToolDate.getDateLastMonthDay(spedEcf.getDataInicial());
            // Always runs twelve times, whatever dataFinal is. Each pass runs the balance from
            // dataInicial to the month end, and tags the entries with tipo 1. In the annual total
            // above, the index entry comes after the balance entry; here it comes before. The list
            // keeps that call order.
            for (int i = 1; i <= 12; i++) {
                // The index call receives the month end as both its start and its end, while the
                // balance call that follows is cumulative from dataInicial.
                gerarLancamentosIndiceEconomico(data, data, spedEcf, lancamentosRegistrosEcf, listSecfLancParteALalur, (short) 1);
                gerarLancamentos(spedEcf.getDataInicial(), data, spedEcf, lancamentosRegistrosEcf, listSecfLancParteALalur, (short) 1);
                // Moves one month ahead and then snaps to that month's last day, so each period
                // passed on is a month end.
                data = ToolDate.getDateLastMonthDay(ToolDate.nextMonth(data, 1));
            }
        }
    }

    // trimestral
    private void gerarLancamentosTrimestral(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf, List<SecfLancParteALalur> listSecfLancParteALalur)
            throws ExceptionIndiceEconomico {
        // Each quarter is looked up on its own, so the quarters may fall under different
        // parametrizations, or under none.
        ParametrizacaoEcf parametrizacaoEcf1 = pesquisarParametrizacaoEcf(spedEcf.getDataInicial1(), spedEcf.getDataFinal1(), listParametrizacaoEcf);
        ParametrizacaoEcf parametrizacaoEcf2 = pesquisarParametrizacaoEcf(spedEcf.getDataInicial2(), spedEcf.getDataFinal2(), listParametrizacaoEcf);
        ParametrizacaoEcf parametrizacaoEcf3 = pesquisarParametrizacaoEcf(spedEcf.getDataInicial3(), spedEcf.getDataFinal3(), listParametrizacaoEcf);
        ParametrizacaoEcf parametrizacaoEcf4 = pesquisarParametrizacaoEcf(spedEcf.getDataInicial4(), spedEcf.getDataFinal4(), listParametrizacaoEcf);
        // The method returns early only when all four lookups fail. Otherwise only the uncovered
        // quarters are skipped.
        if (parametrizacaoEcf1 == null && parametrizacaoEcf2 == null && parametrizacaoEcf3 == null && parametrizacaoEcf4 == null) {
            return;
        }

        //1 trimestral
        if (parametrizacaoEcf1 != null) {
            // For each item in a covered quarter, the index entry is added before the balance
            // entry, both with tipo 2, which gives two entries per item per quarter.
            for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf1.getLancamentosRegistroEcfM300()) {
                gerarLancamentosIndiceEconomico(spedEcf.getDataInicial1(), spedEcf.getDataFinal1(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALalur, (short) 2);
                //gerar saldos
                gerarLancamentos(spedEcf.getDataInicial1(), spedEcf.getDataFinal1(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALalur, (short) 2);
            }
        }
        //2 trimestral
        if (parametrizacaoEcf2 != null) {
            // Same pair as in the first quarter, using the second quarter's range and its own
            // parametrization.
            for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf2.getLancamentosRegistroEcfM300()) {
                gerarLancamentosIndiceEconomico(spedEcf.getDataInicial2(), spedEcf.getDataFinal2(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALalur, (short) 2);
                //gerar saldos
                gerarLancamentos(spedEcf.getDataInicial2(), spedEcf.getDataFinal2(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALalur, (short) 2);
            }
        }
        //3 trimestral
        if (parametrizacaoEcf3 != null) {
            // Same pair, using the third quarter's range and parametrization.
            for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf3.getLancamentosRegistroEcfM300()) {
                gerarLancamentosIndiceEconomico(spedEcf.getDataInicial3(), spedEcf.getDataFinal3(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALalur, (short) 2);
                //gerar saldos
                gerarLancamentos(spedEcf.getDataInicial3(), spedEcf.getDataFinal3(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALalur, (short) 2);
            }
        }
        //4 trimestral
        if (parametrizacaoEcf4 != null) {
            // Same pair, using the fourth quarter's range and parametrization.
            for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf4.getLancamentosRegistroEcfM300()) {
                gerarLancamentosIndiceEconomico(spedEcf.getDataInicial4(), spedEcf.getDataFinal4(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALalur, (short) 2);
                //gerar saldos
                gerarLancamentos(spedEcf.getDataInicial4(), spedEcf.getDataFinal4(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALalur, (short) 2);
            }
        }
    }

    /**
     * Returns the first parametrization in list order whose range contains the requested one. Both
     * ends are inclusive, since before/after is combined with the compareDate equality. Example: a
     * range of 1 Jan to 30 Jun covers the quarter 1 Apr to 30 Jun because the end dates are equal,
     * but it does not cover 1 Jul to 30 Sep. Returns null when nothing matches.
     */
    private ParametrizacaoEcf pesquisarParametrizacaoEcf(Date dataInicial, Date dataFinal, List<ParametrizacaoEcf> listParametrizacaoEcf) {
        return listParametrizacaoEcf.stream()
                .filter(ecf -> (ecf.getDataInicial().before(dataInicial) || ToolDate.compareDate(ecf.getDataInicial(), dataInicial))
                && (ecf.getDataFinal().after(dataFinal) || ToolDate.compareDate(ecf.getDataFinal(), dataFinal)))
                .findFirst()
                .orElse(null);
    }

    /**
     * Builds one balance-based entry dated at dataFinal. Its table item and flags come from the
     * configured item. The value is set last because calcularValorSaldoPlanoConta also attaches
     * the M310 children to this entry.
     */
    private void gerarLancamentos(Date dataInicial, Date dataFinal, SpedEcf spedEcf, LancamentosRegistrosEcf lancamentosRegistrosEcf, List<SecfLancParteALalur> listSecfLancParteALalur, Short tipo) {
        SecfLancParteALalur secfLancParteALalur = new SecfLancParteALalur();
        secfLancParteALalur.setPeriodo(dataFinal);
        secfLancParteALalur.setSpedEcf(spedEcf);
        secfLancParteALalur.setTabelaDinamica(lancamentosRegistrosEcf.getItemTabelaDinamica());
        secfLancParteALalur.setTipo(tipo);
        secfLancParteALalur.setIndicadorRelacao(verificarIndicadorRelacao(lancamentosRegistrosEcf));
        secfLancParteALalur.setTipoLancamento(verificarTipoLancamento(lancamentosRegistrosEcf));
        // For annual monthly rows, dataInicial is the year start, so the value is the balance
        // accumulated up to this month end.
        secfLancParteALalur.setValor(calcularValorSaldoPlanoConta(dataInicial, dataFinal, spedEcf, lancamentosRegistrosEcf.getPlanoConta(), secfLancParteALalur));
        listSecfLancParteALalur.add(secfLancParteALalur);
    }

    /**
     * Adds the absolute value of each account's selected balance and records one M310 per account
     * with that same value, so the entry total equals the sum of its M310 lines. Example: balances
     * of 100 and -40 give 100 + 40 = 140. An empty account list gives 0.0 and no M310 lines.
     */
    private Double calcularValorSaldoPlanoConta(Date dataInicial, Date dataFinal, SpedEcf spedEcf, List<LancamentosRegistrosEcfPlanoConta> listLancamentosRegistrosEcfPlanoConta,
            SecfLancParteALalur secfLancParteALalur) {
        Double valor = 0.0D;
        for (LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta : listLancamentosRegistrosEcfPlanoConta) {
            SaldoContaContabil s = pesquisarSaldoContabil(lancamentosRegistrosEcfPlanoConta, dataInicial, dataFinal, spedEcf.getEmpresa());
            Double valorSaldo = verificarValorTipoSaldo(s, lancamentosRegistrosEcfPlanoConta.getTipoSaldo());
            valor = valor + valorSaldo;
            // The child is created with a link back to the entry being filled.
            secfLancParteALalur.getRegistrosM310().add(criarRegistrosM310(secfLancParteALalur, lancamentosRegistrosEcfPlanoConta.getPlanoConta(), valorSaldo));
        }
        return valor;
    }

    private SaldoContaContabil pesquisarSaldoContabil(LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta, Date dataInicial, Date dataFinal, Empresa empresa) {
        // For accounts of nature "04", when any accounting closing exists in the range for the
        // company group, the closing-based lookup is used with only dataFinal. Every other case
        // uses the normal balance over dataInicial to dataFinal. Both lookups use the general
        // balance type and the group identifier.
        if (isEquals(lancamentosRegistrosEcfPlanoConta.getPlanoConta().getNaturezaOperacaoPC().getCodigo(), "04")) {
            List<EncerramentoContabil> listEncerramentoContabil = getBean(ServiceEncerramentoContabilImpl.class)
                    .getVerificarExisteEncerramentosContabilNasDatas(
                            dataInicial,
                            dataFinal,
                            empresa.getEmpresaDados().getGrupoEmpresa());
            if (isWithData(listEncerramentoContabil)) {
                return getBean(ServiceSaldoContaImpl.class)
                        .findSaldoContaUnicaEncerramento(
                                null, null,
                                lancamentosRegistrosEcfPlanoConta.getPlanoConta().getCodigo(),
                                dataFinal,
                                empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador(),
                                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
            }
        }
        return getBean(ServiceSaldoContaImpl.class)
                .findSaldoContaUnica(
                        null, null,
                        lancamentosRegistrosEcfPlanoConta.getPlanoConta().getCodigo(),
                        dataInicial,
                        dataFinal,
                        empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador(),
                        EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
    }

    /**
     * Picks the balance field named by tipoSaldo: total credits, total debits or the opening
     * balance. Any other value falls back to the current balance. The result is always made
     * non-negative with Math.abs, so the sign of the balance is dropped.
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

    /**
     * Classifies the item by whether it has a part B item, linked accounts, both or neither. Only
     * the combination of the two decides the code.
     */
    private Short verificarIndicadorRelacao(LancamentosRegistrosEcf lancamentosRegistrosEcf) {
        if (isWithData(lancamentosRegistrosEcf.getItemParteB()) && !isWithData(lancamentosRegistrosEcf.getPlanoConta())) {
            return (short) 1; //1 – Relação com a parte B;
        } else if (!isWithData(lancamentosRegistrosEcf.getItemParteB()) && isWithData(lancamentosRegistrosEcf.getPlanoConta())) {
            return (short) 2; //2 – Relação às contas do plano de contas;
        } else if (isWithData(lancamentosRegistrosEcf.getItemParteB()) && isWithData(lancamentosRegistrosEcf.getPlanoConta())) {
            return (short) 3; //3 – Relação às contas do plano de contas e à parte B;
        } else {
            return (short) 4; //4 – Sem relação com a parte B nem com o plano de contas
        }
    }

    /**
     * Maps the table item's letter codes A, E and P to 1, 2 and 3. Any other code, including one
     * not listed here, maps to 4.
     */
    private Short verificarTipoLancamento(LancamentosRegistrosEcf lancamentosRegistrosEcf) {
        if (isEquals(lancamentosRegistrosEcf.getItemTabelaDinamica().getTipoLancamento(), "A")) {
            return (short) 1; //1- adições à apuração do lucro real;
        } else if (isEquals(lancamentosRegistrosEcf.getItemTabelaDinamica().getTipoLancamento(), "E")) {
            return (short) 2; //2- 	exclusões à apuração do lucro real;
        } else if (isEquals(lancamentosRegistrosEcf.getItemTabelaDinamica().getTipoLancamento(), "P")) {
            return (short) 3; //3- 	compensações de prejuízos fiscais;
        } else {
            return (short) 4; //4 – demais ajustes à apuração do lucro real.
        }
    }

    /**
     * Every M310 line gets debit/credit indicator 0 and the value after Math.abs from
     * verificarValorTipoSaldo.
     */
    private SecfContabilParteALalur criarRegistrosM310(SecfLancParteALalur secfLancParteALalur, PlanoConta planoConta, Double valor) {
        SecfContabilParteALalur secfContabilParteALalur = new SecfContabilParteALalur();
        secfContabilParteALalur.setIndicadorDebitoCredito((short) 0);
        secfContabilParteALalur.setPlanoConta(planoConta);
        secfContabilParteALalur.setSecfLancParteALalur(secfLancParteALalur);
        secfContabilParteALalur.setValor(valor);
        return secfContabilParteALalur;
    }

    /**
     * The index entry always uses the same table item and code 4 for both the relation indicator
     * and the entry type, whatever the configured item is. The table item is queried again on
     * every call.
     */
    private void gerarLancamentosIndiceEconomico(Date dataInicial, Date dataFinal, SpedEcf spedEcf, LancamentosRegistrosEcf lancamentosRegistrosEcf, List<SecfLancParteALalur> listSecfLancParteALalur, Short tipo)
            throws ExceptionIndiceEconomico {
        SecfLancParteALalur secfLancParteALalur = new SecfLancParteALalur();
        secfLancParteALalur.setPeriodo(dataFinal);
        secfLancParteALalur.setSpedEcf(spedEcf);
        // This is loaded by code instead of taken from the configured item, unlike the balance
        // entry.
        secfLancParteALalur.setTabelaDinamica(serviceSecfTabelaDinamica.pesquisarTabelaDinamicaCodigoTipo("2", "M300"));
        secfLancParteALalur.setTipo(tipo);
        secfLancParteALalur.setIndicadorRelacao((short) 4);
        secfLancParteALalur.setTipoLancamento((short) 4);
        // The DRE used comes from the item's own M300 parametrization, not from the
        // parametrization chosen for the period.
        secfLancParteALalur.setValor(pesquisarValorIndiceEconomico(lancamentosRegistrosEcf.getParametrizacaoM300(), dataInicial, dataFinal, spedEcf.getEmpresa()));
        listSecfLancParteALalur.add(secfLancParteALalur);
    }

    /**
     * Runs the economic index calculation over the range using the normal (non-closing) balance
     * type and the SIM flag. It then returns the value of the first returned line whose index
     * matches the configured result line.
     */
    private Double pesquisarValorIndiceEconomico(ParametrizacaoEcf parametrizacaoEcf, Date dataInicial, Date dataFinal, Empresa empresa) throws ExceptionIndiceEconomico {
        List<HashMap> returned = new AuxIndiceEconomico(servicePlanoConta, serviceSaldoConta).gerarIndiceEconomico(
                parametrizacaoEcf.getDreECF(),
                null,
                empresa.getEmpresaDados().getGrupoEmpresa(),
                null,
                dataInicial,
                dataFinal,
                Integer.valueOf(EnumConstantsTipoSaldoNormEnc.TIPO_SALDO_NORMAL.getValue()),
                null,
                EnumConstantsMentorSimNao.SIM.getEnumId());
        // Each returned map holds its LinhasIndiceEconomico under the key "F_LINHA". The first
        // match wins if several lines share an index.
        for (Map o : returned) {
            LinhasIndiceEconomico linha = (LinhasIndiceEconomico) o.get("F_LINHA");
            if (isEquals(linha.getIndice(), parametrizacaoEcf.getLinhaResultadoIndiceEconomico())) {
                return linha.getValor();
            }
        }
        // When no line matches the configured result line, the entry is still added, with value
        // zero.
        return 0.0D;
    }
}
