/*
 * Builds N670 entries from the declaration's N650 records. Each record yields a base entry, a
 * presumed-value entry derived from the company's CNAE percentage, and a deduction entry totalled
 * from accounting balances. The public method first repeats the N650 builder's date and code
 * checks. The deduction path picks a date range for the record's period, takes the first
 * parametrization covering that range, and sums the absolute balances of the accounts listed in
 * that parametrization's N670 records. For accounts whose nature code is "04", it uses closing
 * balances when closings exist in the range. All entries are appended in order to one list, which
 * is returned.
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
import com.fenrevio.basementor.model.vo.SecfBaseCalculoCsllLucroReal;
import com.fenrevio.basementor.model.vo.SecfCalculoCsllLucroReal;
import com.fenrevio.basementor.model.vo.SecfTabelaDinamica;
import com.fenrevio.basementor.model.vo.SpedEcf;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.encerramentocontabil.ServiceEncerramentoContabilImpl;
import com.fenrevio.basementorservice.service.impl.saldoconta.ServiceSaldoContaImpl;
import com.fenrevio.basementorservice.service.impl.secftabeladinamica.ServiceSecfTabelaDinamicaImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SCompSpedEcfN670 extends ServiceGenericImpl {

    ServiceSecfTabelaDinamicaImpl serviceSecfTabelaDinamica = Context.get(ServiceSecfTabelaDinamicaImpl.class);

    /**
     * Fails with ExceptionInvalidData on the first broken rule, before any balance query runs. The
     * same rules and codes apply as in the N650 builder.
     */
    public List<SecfCalculoCsllLucroReal> buscarDadosM670(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData {
        List<SecfCalculoCsllLucroReal> listSecfCalculoCsllLucroReal = new ArrayList<>();

        if (isEquals(spedEcf.getTipoApuracao(), (short) 0)) {
            if (isNull(spedEcf.getDataInicial()) || isNull(spedEcf.getDataFinal())) {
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

        if (!(isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(), "R"))
                && !(isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(), "E"))) {
            throw new ExceptionInvalidData("E.ERP.1325.002");
        }

        if (!(isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "1"))
                && !(isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "2"))
                && !(isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "3"))
                && !(isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "4"))) {
            throw new ExceptionInvalidData("E.ERP.1325.003");
        }

        if (!(isEquals(spedEcf.getQualificaoPessoaJuridica().getCodigo(), "01"))) {
            throw new ExceptionInvalidData("E.ERP.1325.004");
        }
        // The parametrization list is passed on only for the deduction entries; the base and value
        // entries do not use it.
        gerarLançamentos(spedEcf, listSecfCalculoCsllLucroReal, listParametrizacaoEcf);
        return listSecfCalculoCsllLucroReal;
    }

    private void gerarLançamentos(SpedEcf spedEcf, List<SecfCalculoCsllLucroReal> listSecfCalculoCsllLucroReal, List<ParametrizacaoEcf> listParametrizacaoEcf) {
        // For each N650 record, entries are appended in a fixed order: table code "1" for the
        // base, "2" for the value, "17" for the deduction. Each iteration repeats the three table
        // lookups.
        for (SecfBaseCalculoCsllLucroReal secfBaseCalculoIrpjLucroReal : spedEcf.getRegistrosN650()) {
            // The base entry copies the record's value unchanged, whatever its sign.
            this.criarLancamentoBaseCalculo(listSecfCalculoCsllLucroReal, secfBaseCalculoIrpjLucroReal.getPeriodo(), spedEcf, serviceSecfTabelaDinamica.pesquisarTabelaDinamicaCodigoTipo("1", "N670"), secfBaseCalculoIrpjLucroReal.getTipo(), secfBaseCalculoIrpjLucroReal.getValor());
            this.criarLancamentoValor(listSecfCalculoCsllLucroReal, secfBaseCalculoIrpjLucroReal.getPeriodo(), spedEcf, serviceSecfTabelaDinamica.pesquisarTabelaDinamicaCodigoTipo("2", "N670"), secfBaseCalculoIrpjLucroReal.getTipo(), secfBaseCalculoIrpjLucroReal.getValor());
            this.criarLancamentoDeducaoOutrosIncetivos(listSecfCalculoCsllLucroReal, secfBaseCalculoIrpjLucroReal.getPeriodo(), spedEcf, serviceSecfTabelaDinamica.pesquisarTabelaDinamicaCodigoTipo("17", "N670"), secfBaseCalculoIrpjLucroReal.getTipo(), listParametrizacaoEcf);
        }
    }

    private void criarLancamentoBaseCalculo(List<SecfCalculoCsllLucroReal> listSecfCalculoCsllLucroReal, Date periodo, SpedEcf spedEcf, SecfTabelaDinamica tabelaDinamica, Short tipo, Double baseCalculo) {
        criarLancamento(listSecfCalculoCsllLucroReal, periodo, spedEcf, tabelaDinamica, tipo, baseCalculo);
    }

    private void criarLancamentoValor(List<SecfCalculoCsllLucroReal> listSecfCalculoCsllLucroReal, Date periodo, SpedEcf spedEcf, SecfTabelaDinamica tabelaDinamica, Short tipo, Double baseCalculo) {
        // When ToolMethods.isWithData rejects the base, no value entry is added. That record then
        // contributes two entries instead of three.
        if (ToolMethods.isWithData(baseCalculo)) {
            // The CNAE percentage is divided by 100 before multiplying. For example, a base of
            // 1000 with a percentage of 12 gives 1000 × 0.12 = 120.
            Double valor = baseCalculo * (spedEcf.getEmpresa().getEmpresaDados().getCnae().getPercPresuncaoCSLL() / 100.0);
            this.criarLancamento(listSecfCalculoCsllLucroReal, periodo, spedEcf, tabelaDinamica, tipo, valor);
        }
    }

    /**
     * The deduction entry is always appended, even when no parametrization matches, in which case
     * its value is 0.0.
     */
    private void criarLancamentoDeducaoOutrosIncetivos(List<SecfCalculoCsllLucroReal> listSecfCalculoCsllLucroReal, Date periodo, SpedEcf spedEcf, SecfTabelaDinamica tabelaDinamica, Short tipo, List<ParametrizacaoEcf> listParametrizacaoEcf) {
        Date dataInicial;
        Date dataFinal;
        // Under tipo de apuração 0, the range runs from the declaration's start date to the
        // period. Otherwise the period is matched to a quarter by its end date. A period equal to
        // none of the first three end dates is treated as the fourth quarter.
        if (isEquals(spedEcf.getTipoApuracao(), (short) 0)) {
            dataInicial = spedEcf.getDataInicial();
            dataFinal = periodo;
        } else {
            // Periods are compared to the end dates with isEquals, so a period falling inside a
            // range but not exactly on its end date reaches the last branch.
            if (isEquals(periodo, spedEcf.getDataFinal1())) {
                dataInicial = spedEcf.getDataInicial1();
                dataFinal = spedEcf.getDataFinal1();
            } else if (isEquals(periodo, spedEcf.getDataFinal2())) {
                dataInicial = spedEcf.getDataInicial2();
                dataFinal = spedEcf.getDataFinal2();
            } else if (isEquals(periodo, spedEcf.getDataFinal3())) {
                dataInicial = spedEcf.getDataInicial3();
                dataFinal = spedEcf.getDataFinal3();
            } else {
                dataInicial = spedEcf.getDataInicial4();
                dataFinal = spedEcf.getDataFinal4();
            }
        }

        // The chosen range must sit entirely inside one parametrization's validity for its
        // accounts to be used.
        ParametrizacaoEcf parametrizacaoEcf = pesquisarParametrizacaoEcf(dataInicial, dataFinal, listParametrizacaoEcf);

        // The name ends in DCsll, but the value is simply the summed balance total for the range.
        Double totalSaldoPlanoContaDCsll = calcularSaldoPlanoContaDeducaoOutrosIncetivos(parametrizacaoEcf, dataInicial, dataFinal, spedEcf.getEmpresa());

        this.criarLancamento(listSecfCalculoCsllLucroReal, periodo, spedEcf, tabelaDinamica, tipo, totalSaldoPlanoContaDCsll);
    }

    // First parametrization whose validity range covers the given dates
    private ParametrizacaoEcf pesquisarParametrizacaoEcf(Date dataInicial, Date dataFinal, List<ParametrizacaoEcf> listParametrizacaoEcf) {
        // Both bounds are inclusive: a start on or before dataInicial and an end on or after
        // dataFinal. For example, validity Jan 1 to Dec 31 covers Apr 1 to Jun 30. List order
        // decides between overlapping parametrizations, and the result is null when none covers
        // the range.
        return listParametrizacaoEcf.stream()
                .filter(ecf -> (ecf.getDataInicial().before(dataInicial) || ToolDate.compareDate(ecf.getDataInicial(), dataInicial))
                        && (ecf.getDataFinal().after(dataFinal) || ToolDate.compareDate(ecf.getDataFinal(), dataFinal)))
                .findFirst().orElse(null);
    }

    private Double calcularSaldoPlanoContaDeducaoOutrosIncetivos(ParametrizacaoEcf parametrizacaoEcf, Date dataInicial, Date dataFinal, Empresa empresa) {
        Double totalSaldoPlanoContaDeducaoOutrosIncetivos = 0.0;

        // Returning early keeps a missing parametrization from reaching the loops below.
        if (isNull(parametrizacaoEcf)) {
            return totalSaldoPlanoContaDeducaoOutrosIncetivos;
        }
        // Every account in every N670 launch record adds to the total, so an account listed twice
        // is counted twice.
        for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf.getLancamentosRegistroEcfN670()) {
            for (LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta : lancamentosRegistrosEcf.getPlanoConta()) {
                SaldoContaContabil s = pesquisarSaldoContabil(lancamentosRegistrosEcfPlanoConta, dataInicial, dataFinal, empresa);
                totalSaldoPlanoContaDeducaoOutrosIncetivos = totalSaldoPlanoContaDeducaoOutrosIncetivos + this.verificarValorTipoSaldo(s, lancamentosRegistrosEcfPlanoConta.getTipoSaldo());
            }
        }

        return totalSaldoPlanoContaDeducaoOutrosIncetivos;
    }

    /**
     * Each branch takes the absolute value, so credit and debit balances both add positively to
     * the deduction. For example, a current balance of -500 contributes 500.
     */
    private Double verificarValorTipoSaldo(SaldoContaContabil s, Short tipoSaldo) {
        if (isEquals(tipoSaldo, EnumOpcoesImpostosTipoSaldo.TIPO_SALDO_TOTAL_CREDITOS.getEnumId())) {
            return Math.abs(s.getValorCredito().doubleValue());
        } else if (isEquals(tipoSaldo, EnumOpcoesImpostosTipoSaldo.TIPO_SALDO_TOTAL_DEBITOS.getEnumId())) {
            return Math.abs(s.getValorDebito().doubleValue());
        } else if (isEquals(tipoSaldo, EnumOpcoesImpostosTipoSaldo.TIPO_SALDO_SALDO_INICIAL.getEnumId())) {
            return Math.abs(s.getSaldoAnterior().doubleValue());
        } else {
            // Any tipoSaldo other than total credits, total debits or initial balance falls back
            // to the current balance.
            return Math.abs(s.getSaldoAtual().doubleValue());
        }
    }

    private SaldoContaContabil pesquisarSaldoContabil(LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Only accounts with nature code "04" check for accounting closings; others go straight to
        // the range balance below.
        if (isEquals(lancamentosRegistrosEcfPlanoConta.getPlanoConta().getNaturezaOperacaoPC().getCodigo(), "04")) {
            List<EncerramentoContabil> listEncerramentoContabil = getBean(ServiceEncerramentoContabilImpl.class).getVerificarExisteEncerramentosContabilNasDatas(dataInicial, dataFinal, empresa.getEmpresaDados().getGrupoEmpresa());
            if (isWithData(listEncerramentoContabil)) {
                // When closings exist in the range, the balance is taken with dataFinal alone,
                // through the closing-aware query, and dataInicial is not passed.
                return getBean(ServiceSaldoContaImpl.class).findSaldoContaUnicaEncerramento(null, null, lancamentosRegistrosEcfPlanoConta.getPlanoConta().getCodigo(), dataFinal, empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
            }
        }
        // Used both for accounts with another nature code and for code "04" accounts when no
        // closing exists in the range.
        return getBean(ServiceSaldoContaImpl.class).findSaldoContaUnica(null, null, lancamentosRegistrosEcfPlanoConta.getPlanoConta().getCodigo(), dataInicial, dataFinal, empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
    }

    /**
     * Shared by all three entry kinds, so every entry is tied to the same declaration and appended
     * at the end of the list.
     */
    private void criarLancamento(List<SecfCalculoCsllLucroReal> listSecfCalculoCsllLucroReal, Date periodo, SpedEcf spedEcf, SecfTabelaDinamica tabelaDinamica, Short tipo, Double valor) {
        SecfCalculoCsllLucroReal secfCalculoCsllLucroReal = new SecfCalculoCsllLucroReal();
        secfCalculoCsllLucroReal.setPeriodo(periodo);
        secfCalculoCsllLucroReal.setSpedEcf(spedEcf);
        secfCalculoCsllLucroReal.setTabelaDinamica(tabelaDinamica);
        secfCalculoCsllLucroReal.setTipo(tipo);
        secfCalculoCsllLucroReal.setValor(valor);
        listSecfCalculoCsllLucroReal.add(secfCalculoCsllLucroReal);
    }
}
