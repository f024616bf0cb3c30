/*
 * Builds N630 IRPJ calculation rows from the N500 base rows on a SpedEcf. buscarDadosM630 runs the
 * same date and code checks as the N500 step and throws ExceptionInvalidData on the first failure.
 * gerarLançamentos then appends, for each N500 row, rows for the base itself, the IRPJ value, the
 * additional above 60,000 and the PAT deduction, each tagged with its own N630 dynamic table item.
 * The value, the additional and the PAT cap all derive from the base times the IRPJ presumption
 * percentage of the company's CNAE. The PAT step also picks the date range for the row's period,
 * finds the ECF parametrization covering that range, and sums the balances of the accounts it
 * lists under item 8.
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
import com.fenrevio.basementor.model.vo.SecfBaseCalculoIrpjLucroReal;
import com.fenrevio.basementor.model.vo.SecfCalculoIrpjLucroReal;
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
public class SCompSpedEcfN630
        extends ServiceGenericImpl {

    /**
     * Resolved from the application context at construction. It supplies the N630 dynamic table
     * items 1, 3, 4, 8 and 20, which are looked up again for each N500 row.
     */
    ServiceSecfTabelaDinamicaImpl serviceSecfTabelaDinamica = Context.get(ServiceSecfTabelaDinamicaImpl.class);

    public List<SecfCalculoIrpjLucroReal> buscarDadosM630(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf)
            throws ExceptionInvalidData {

        List<SecfCalculoIrpjLucroReal> listSecfCalculoIrpjLucroReal = new ArrayList<>();

        // These are the same checks as in the N500 step: one date pair under apuração type 0 and
        // four pairs otherwise, followed by the period, profit and qualification codes.
        if (isEquals(spedEcf.getTipoApuracao(), (short) 0)) {
            if (isNull(spedEcf.getDataInicial()) || isNull(spedEcf.getDataFinal()))
                throw new ExceptionInvalidData("E.ERP.1325.001");
        } else {
            if (isNull(spedEcf.getDataInicial1()) || isNull(spedEcf.getDataFinal1()) ||
                    isNull(spedEcf.getDataInicial2()) || isNull(spedEcf.getDataFinal2()) ||
                    isNull(spedEcf.getDataInicial3()) || isNull(spedEcf.getDataFinal3()) ||
                    isNull(spedEcf.getDataInicial4()) || isNull(spedEcf.getDataFinal4())
            ) {
                throw new ExceptionInvalidData("E.ERP.1325.001");
            }
        }
        if (!isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(), "R") && !isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(),
                "E")) {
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

        // The parametrization list is read only by the PAT step.
        gerarLançamentos(spedEcf, listSecfCalculoIrpjLucroReal, listParametrizacaoEcf);

        return listSecfCalculoIrpjLucroReal;
    }

    private void gerarLançamentos(SpedEcf spedEcf, List<SecfCalculoIrpjLucroReal> listSecfCalculoIrpjLucroReal, List<ParametrizacaoEcf> listParametrizacaoEcf) {
        // For each N500 row, the base and PAT rows are always added. The value and additional rows
        // are added only under the conditions in their own methods, and they are appended in the
        // order of the calls below.
        for (SecfBaseCalculoIrpjLucroReal secfBaseCalculoIrpjLucroReal : spedEcf.getRegistrosN500()) {

            criarLancamentoBaseCalculo(listSecfCalculoIrpjLucroReal, secfBaseCalculoIrpjLucroReal.getPeriodo(), spedEcf,
                    serviceSecfTabelaDinamica.pesquisarTabelaDinamicaCodigoTipo("1", "N630"), secfBaseCalculoIrpjLucroReal.getTipo(),
                    secfBaseCalculoIrpjLucroReal.getValor());

            criarLancamentoValor(listSecfCalculoIrpjLucroReal, secfBaseCalculoIrpjLucroReal.getPeriodo(), spedEcf,
                    serviceSecfTabelaDinamica.pesquisarTabelaDinamicaCodigoTipo("3", "N630"), secfBaseCalculoIrpjLucroReal.getTipo(),
                    secfBaseCalculoIrpjLucroReal.getValor());

            criarLancamentoAdicional(listSecfCalculoIrpjLucroReal, secfBaseCalculoIrpjLucroReal.getPeriodo(), spedEcf,
                    serviceSecfTabelaDinamica.pesquisarTabelaDinamicaCodigoTipo("4", "N630"), secfBaseCalculoIrpjLucroReal.getTipo(),
                    secfBaseCalculoIrpjLucroReal.getValor());

            criarLancamentoPat(listSecfCalculoIrpjLucroReal, secfBaseCalculoIrpjLucroReal.getPeriodo(), spedEcf,
                    serviceSecfTabelaDinamica.pesquisarTabelaDinamicaCodigoTipo("8", "N630"), secfBaseCalculoIrpjLucroReal.getTipo(),
                    listParametrizacaoEcf, secfBaseCalculoIrpjLucroReal.getValor());

            criarLancamentoRetidoFonte(listSecfCalculoIrpjLucroReal, secfBaseCalculoIrpjLucroReal.getPeriodo(), spedEcf,
                    serviceSecfTabelaDinamica.pesquisarTabelaDinamicaCodigoTipo("20", "N630"), secfBaseCalculoIrpjLucroReal.getTipo());
        }
    }

    /**
     * Passes the N500 base through unchanged, so this row carries the base itself as its value.
     */
    private void criarLancamentoBaseCalculo(List<SecfCalculoIrpjLucroReal> listSecfCalculoIrpjLucroReal, Date periodo, SpedEcf spedEcf,
                                            SecfTabelaDinamica tabelaDinamica, Short tipo, Double baseCalculo) {
        criarLancamento(listSecfCalculoIrpjLucroReal, periodo, spedEcf, tabelaDinamica, tipo, baseCalculo);
    }

    private void criarLancamentoValor(List<SecfCalculoIrpjLucroReal> listSecfCalculoIrpjLucroReal, Date periodo, SpedEcf spedEcf,
                                      SecfTabelaDinamica tabelaDinamica, Short tipo, Double baseCalculo) {
        // Skipped when ToolMethods.isWithData rejects the base. Example: a base of 200,000 with a
        // 32 percent presumption gives 64,000.
        if(ToolMethods.isWithData(baseCalculo)) {
            // Valor = base de calculo * %presuncao IRPJ do CNAE da empresa
            Double valor = (baseCalculo * (spedEcf.getEmpresa().getEmpresaDados().getCnae().getPercPresuncaoIRPJ() / 100));
            criarLancamento(listSecfCalculoIrpjLucroReal, periodo, spedEcf, tabelaDinamica, tipo, valor);
        }
    }

    /**
     * Recomputes the same presumed value as criarLancamentoValor and adds a row only for the part
     * above 60,000.
     */
    private void criarLancamentoAdicional(List<SecfCalculoIrpjLucroReal> listSecfCalculoIrpjLucroReal, Date periodo, SpedEcf spedEcf,
                                          SecfTabelaDinamica tabelaDinamica, Short tipo, Double baseCalculo) {
        if(ToolMethods.isWithData(baseCalculo)) {
            // Adicional de 10% sobre o que exceder 60.000
            Double valor = (baseCalculo * (spedEcf.getEmpresa().getEmpresaDados().getCnae().getPercPresuncaoIRPJ() / 100));
            // Example: a presumed value of 64,000 gives (64,000 - 60,000) * 0.10 = 400. A presumed
            // value of 60,000 or less adds no row.
            if(valor > 60000) {
                Double valorAdicional = (valor - 60000) * 0.10;
                criarLancamento(listSecfCalculoIrpjLucroReal, periodo, spedEcf, tabelaDinamica, tipo, valorAdicional);
            }
        }
    }

    /**
     * Shared row builder. Every N630 row gets the period, the declaration, the table item, the
     * type and the value, and is appended to the caller's list.
     */
    private void criarLancamento(List<SecfCalculoIrpjLucroReal> listSecfCalculoIrpjLucroReal, Date periodo, SpedEcf spedEcf,
                                 SecfTabelaDinamica tabelaDinamica, Short tipo, Double valor) {
        SecfCalculoIrpjLucroReal secfCalculoIrpjLucroReal = new SecfCalculoIrpjLucroReal();

        secfCalculoIrpjLucroReal.setPeriodo(periodo);
        secfCalculoIrpjLucroReal.setSpedEcf(spedEcf);
        secfCalculoIrpjLucroReal.setTabelaDinamica(tabelaDinamica);
        secfCalculoIrpjLucroReal.setTipo(tipo);
        secfCalculoIrpjLucroReal.setValor(valor);

        listSecfCalculoIrpjLucroReal.add(secfCalculoIrpjLucroReal);
    }

    /**
     * Unlike the value and additional rows, the PAT row is created without first checking the
     * base.
     */
    private void criarLancamentoPat(List<SecfCalculoIrpjLucroReal> listSecfCalculoIrpjLucroReal, Date periodo, SpedEcf spedEcf,
                                    SecfTabelaDinamica tabelaDinamica, Short tipo, List<ParametrizacaoEcf> listParametrizacaoEcf, Double baseCalculo) {

        Date dataInicial, dataFinal;

        // Under tipoApuracao 0 the range runs from the declaration's start date to the period.
        // Otherwise the period is matched against the first three range end dates. Any period that
        // matches none falls into the fourth range.
        if (isEquals(spedEcf.getTipoApuracao(), (short) 0)) {
            dataInicial = spedEcf.getDataInicial();
            dataFinal = periodo;
        } else {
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

        // May be null when no parametrization covers the range, and the balance total below is
        // then 0.
        ParametrizacaoEcf parametrizacaoEcf = pesquisarParametrizacaoEcf(dataInicial, dataFinal, listParametrizacaoEcf);

        Double totalSaldoPlanoContaPAT = calcularSaldoPlanoContaPAT(parametrizacaoEcf, dataInicial, dataFinal, spedEcf.getEmpresa());

        /*
         * Para se calcular o PAT soma-se o saldo das contas de PAT.
         * Valor do periodo = (base de calculo * %presuncao);
         * Valor do PAT = saldo das contas de PAT, limitado a 4% do valor do periodo.
         */
        Double valorAliquota = baseCalculo * (spedEcf.getEmpresa().getEmpresaDados().getCnae().getPercPresuncaoIRPJ() / 100);

        // Example: a presumed value of 64,000 caps PAT at 2,560. A balance total of 3,000 then
        // yields 2,560, and a total of 1,000 yields 1,000.
        Double valorPatCalculado = (valorAliquota * 0.04);

        Double valorPat;
        if (totalSaldoPlanoContaPAT > valorPatCalculado) {
            valorPat = valorPatCalculado;
        } else {
            valorPat = totalSaldoPlanoContaPAT;
        }

        criarLancamento(listSecfCalculoIrpjLucroReal, periodo, spedEcf, tabelaDinamica, tipo, valorPat);
    }

    /**
     * Returns the first parametrization, in list order, whose start is on or before dataInicial
     * and whose end is on or after dataFinal, with ToolDate.compareDate covering the equal dates.
     * Returns null when none matches.
     */
    private ParametrizacaoEcf pesquisarParametrizacaoEcf(Date dataInicial, Date dataFinal, List<ParametrizacaoEcf> listParametrizacaoEcf) {
        return listParametrizacaoEcf.stream()
                .filter(ecf -> (ecf.getDataInicial().before(dataInicial) || ToolDate.compareDate(ecf.getDataInicial(), dataInicial)) &&
                        (ecf.getDataFinal().after(dataFinal) || ToolDate.compareDate(ecf.getDataFinal(), dataFinal))
                ).findFirst()
                .orElse(null);
    }

    /**
     * Queries a balance for every account of every N630 launch setup, but adds to the total only
     * accounts whose dynamic table item code is 8. Each of those balances is read according to the
     * account's balance type.
     */
    private Double calcularSaldoPlanoContaPAT(ParametrizacaoEcf parametrizacaoEcf, Date dataInicial, Date dataFinal, Empresa empresa) {

        Double totalSaldoPlanoContaPAT = 0.0;

        if (isNull(parametrizacaoEcf)) {
            return totalSaldoPlanoContaPAT;
        }

        for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf.getLancamentosRegistroEcfN630()) {
            for (LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta : lancamentosRegistrosEcf.getPlanoConta()) {

                SaldoContaContabil s = pesquisarSaldoContabil(lancamentosRegistrosEcfPlanoConta, dataInicial, dataFinal, empresa);

                if (isEquals(lancamentosRegistrosEcf.getItemTabelaDinamica().getCodigo(), "8")) {
                    totalSaldoPlanoContaPAT +=
                            verificarValorTipoSaldo(s, lancamentosRegistrosEcfPlanoConta.getTipoSaldo());
                }
            }
        }

        return totalSaldoPlanoContaPAT;
    }

    /**
     * Picks the credits, the debits, the opening balance or, for any other balance type, the
     * current balance. The result is always an absolute value, so a balance of -500 counts as 500.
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

    private SaldoContaContabil pesquisarSaldoContabil(LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta, Date dataInicial, Date dataFinal, Empresa empresa) {

        // Accounts of nature 04 use the balance at a closing, read at dataFinal, only when
        // ServiceEncerramentoContabilImpl reports closings between the two dates. Without closings
        // they fall through to the same date-range lookup used for every other nature.
        if (isEquals(lancamentosRegistrosEcfPlanoConta.getPlanoConta().getNaturezaOperacaoPC().getCodigo(), "04")) {
            List<EncerramentoContabil> listEncerramentoContabil = getBean(ServiceEncerramentoContabilImpl.class).getVerificarExisteEncerramentosContabilNasDatas(dataInicial, dataFinal, empresa.getEmpresaDados().getGrupoEmpresa());
            if (isWithData(listEncerramentoContabil)) {
                return getBean(ServiceSaldoContaImpl.class).findSaldoContaUnicaEncerramento(null, null, lancamentosRegistrosEcfPlanoConta.getPlanoConta().getCodigo(), dataFinal, empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
            }
        } else {
            return getBean(ServiceSaldoContaImpl.class).findSaldoContaUnica(null, null, lancamentosRegistrosEcfPlanoConta.getPlanoConta().getCodigo(), dataInicial, dataFinal, empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
        }
        return getBean(ServiceSaldoContaImpl.class).findSaldoContaUnica(null, null, lancamentosRegistrosEcfPlanoConta.getPlanoConta().getCodigo(), dataInicial, dataFinal, empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);

    }

    private void criarLancamentoRetidoFonte(List<SecfCalculoIrpjLucroReal> listSecfCalculoIrpjLucroReal, Date periodo, SpedEcf spedEcf,
                                            SecfTabelaDinamica tabelaDinamica, Short tipo) {
        // Chooses the range in the same way as the PAT step, except that apuração type 0 uses the
        // period itself as both start and end.
        Date dataInicial, dataFinal;

        if (isEquals(spedEcf.getTipoApuracao(), (short) 0)) {
            dataInicial = periodo;
            dataFinal = periodo;
        } else {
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

    }

}
