/*
 * Builds the list of SecfLancParteALacs entries for an SpedEcf. It first validates the SpedEcf's
 * dates and tax codes, then picks the first ParametrizacaoEcf whose range covers each period. For
 * every configured LancamentosRegistrosEcf it appends two entries: one valued from summed account
 * balances, carrying one child per account, and one valued from an economic-index line. When
 * tipoApuracao is 0 it produces a whole-year pair of type 0 plus twelve monthly pairs of type 1;
 * any other value gives one pair of type 2 per covered quarter. Every generator appends to the
 * single list created in buscarDadosM350, so the output order follows the call order.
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
import com.fenrevio.basementor.model.vo.SecfContabilParteALacs;
import com.fenrevio.basementor.model.vo.SecfLancParteALacs;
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
 * Its collaborators are fetched from Context when an instance is created, not injected through the
 * constructor.
 */
@Service
public class SCompSpedEcfM350 extends ServiceGenericImpl {

    /**
     * Both this field and servicePlanoConta are only handed to AuxIndiceEconomico; the balance
     * lookups in pesquisarSaldoContabil fetch ServiceSaldoContaImpl through getBean instead.
     */
    ServiceSaldoContaImpl serviceSaldoConta = Context.get(ServiceSaldoContaImpl.class);
    ServicePlanoContaImpl servicePlanoConta = Context.get(ServicePlanoContaImpl.class);
    /**
     * Used only to look up the fixed dynamic-table item that is attached to every index entry.
     */
    ServiceSecfTabelaDinamicaImpl serviceSecfTabelaDinamica = Context.get(ServiceSecfTabelaDinamicaImpl.class);

    /**
     * The checks run in a fixed order, so the first rule that fails picks the error code: dates
     * give .001, period form .002, profit form .003 and qualification .004. The returned list is
     * empty when no parametrization covers any period.
     */
    public List<SecfLancParteALacs> buscarDadosM350(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf)
            throws ExceptionInvalidData, ExceptionIndiceEconomico {
        List<SecfLancParteALacs> listSecfLancParteALacs = new ArrayList<>();

        // tipoApuracao 0 needs only the single start/end pair; any other value needs all eight
        // quarterly dates, even when some quarters later match no parametrization.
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

        // Only the period codes "R" and "E" pass.
        if (!isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(), "R") &&
                !isEquals(spedEcf.getFormaTributacaoPeriodo().getCodigo(), "E")) {
            throw new ExceptionInvalidData("E.ERP.1325.002");
        }

        // Only profit codes "1" through "4" pass.
        if (!isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "1") &&
                !isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "2") &&
                !isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "3") &&
                !isEquals(spedEcf.getFormaTributacaoLucro().getCodigo(), "4")) {
            throw new ExceptionInvalidData("E.ERP.1325.003");
        }

        if (!isEquals(spedEcf.getQualificaoPessoaJuridica().getCodigo(), "01")) {
            throw new ExceptionInvalidData("E.ERP.1325.004");
        }

        // This repeats the tipoApuracao test used in validation, so the generator that runs always
        // matches the dates that were checked.
        if (isEquals(spedEcf.getTipoApuracao(), (short) 0)) {
            gerarLancamentosAnual(spedEcf, listParametrizacaoEcf, listSecfLancParteALacs);
        } else {
            gerarLancamentosTrimestral(spedEcf, listParametrizacaoEcf, listSecfLancParteALacs);
        }

        return listSecfLancParteALacs;
    }

    private void gerarLancamentosAnual(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf, List<SecfLancParteALacs> listSecfLancParteALacs) throws ExceptionIndiceEconomico {
        // One parametrization must cover the whole year; if none spans the full range, nothing is
        // generated, even when one covers some of the months.
        ParametrizacaoEcf parametrizacaoEcf = pesquisarParametrizacaoEcf(spedEcf.getDataInicial(), spedEcf.getDataFinal(), listParametrizacaoEcf);

        if (parametrizacaoEcf == null) {
            return;
        }

        // For each configured entry, the yearly pair adds its account entry before its index
        // entry, while the monthly loop adds the index entry first.
        for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf.getLancamentosRegistroEcfM350()) {
            //ANUAL
            gerarLancamentos(spedEcf.getDataInicial(), spedEcf.getDataFinal(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALacs, (short) 0);
            gerarLancamentosIndiceEconomico(spedEcf.getDataInicial(), spedEcf.getDataFinal(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALacs, (short) 0);

            //MENSAL
            Date data = ToolDate.getDateLastMonthDay(spedEcf.getDataInicial());
            // For each month the end is the month-end date, and the balance runs from dataInicial
            // to it. For example, a start of Jan 15 gives Jan 31, then the end of February, and so
            // on through the end of December.
            for (int i = 1; i <= 12; i++) {
                // The index entry gets the month-end date as both start and end, while the account
                // entry on the next line runs from dataInicial to the month-end, so account values
                // build up over the year. For example, with a start of Jan 1 the third pass totals
                // Jan 1 to Mar 31.
                gerarLancamentosIndiceEconomico(data, data, spedEcf, lancamentosRegistrosEcf, listSecfLancParteALacs, (short) 1);
                gerarLancamentos(spedEcf.getDataInicial(), data, spedEcf, lancamentosRegistrosEcf, listSecfLancParteALacs, (short) 1);
                // Each month-end is derived from the previous one, so the twelve passes reach
                // twelve consecutive month-ends.
                data = ToolDate.getDateLastMonthDay(ToolDate.nextMonth(data, 1));
            }
        }
    }

    /**
     * Each quarter is searched on its own, so quarters can use different parametrizations, and a
     * quarter that no parametrization covers is just skipped.
     */
    private void gerarLancamentosTrimestral(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf, List<SecfLancParteALacs> listSecfLancParteALacs) throws ExceptionIndiceEconomico {
        ParametrizacaoEcf parametrizacaoEcf1 = pesquisarParametrizacaoEcf(spedEcf.getDataInicial1(), spedEcf.getDataFinal1(), listParametrizacaoEcf);
        ParametrizacaoEcf parametrizacaoEcf2 = pesquisarParametrizacaoEcf(spedEcf.getDataInicial2(), spedEcf.getDataFinal2(), listParametrizacaoEcf);
        ParametrizacaoEcf parametrizacaoEcf3 = pesquisarParametrizacaoEcf(spedEcf.getDataInicial3(), spedEcf.getDataFinal3(), listParametrizacaoEcf);
        ParametrizacaoEcf parametrizacaoEcf4 = pesquisarParametrizacaoEcf(spedEcf.getDataInicial4(), spedEcf.getDataFinal4(), listParametrizacaoEcf);

        // The null checks below already skip each missing quarter; this test only returns early
        // when all four are missing.
        if (parametrizacaoEcf1 == null && parametrizacaoEcf2 == null && parametrizacaoEcf3 == null && parametrizacaoEcf4 == null) {
            return;
        }

        if (parametrizacaoEcf1 != null) {
            for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf1.getLancamentosRegistroEcfM350()) {
                gerarLancamentosIndiceEconomico(spedEcf.getDataInicial1(), spedEcf.getDataFinal1(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALacs, (short) 2);
                gerarLancamentos(spedEcf.getDataInicial1(), spedEcf.getDataFinal1(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALacs, (short) 2);
            }
        }

        if (parametrizacaoEcf2 != null) {
            for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf2.getLancamentosRegistroEcfM350()) {
                gerarLancamentosIndiceEconomico(spedEcf.getDataInicial2(), spedEcf.getDataFinal2(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALacs, (short) 2);
                gerarLancamentos(spedEcf.getDataInicial2(), spedEcf.getDataFinal2(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALacs, (short) 2);
            }
        }

        if (parametrizacaoEcf3 != null) {
            for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf3.getLancamentosRegistroEcfM350()) {
                gerarLancamentosIndiceEconomico(spedEcf.getDataInicial3(), spedEcf.getDataFinal3(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALacs, (short) 2);
                gerarLancamentos(spedEcf.getDataInicial3(), spedEcf.getDataFinal3(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALacs, (short) 2);
            }
        }

        if (parametrizacaoEcf4 != null) {
            for (LancamentosRegistrosEcf lancamentosRegistrosEcf : parametrizacaoEcf4.getLancamentosRegistroEcfM350()) {
                gerarLancamentosIndiceEconomico(spedEcf.getDataInicial4(), spedEcf.getDataFinal4(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALacs, (short) 2);
                gerarLancamentos(spedEcf.getDataInicial4(), spedEcf.getDataFinal4(), spedEcf, lancamentosRegistrosEcf, listSecfLancParteALacs, (short) 2);
            }
        }
    }


    /*Primeira parametrização cujo período cobre o período informado*/
    private ParametrizacaoEcf pesquisarParametrizacaoEcf(Date dataInicial, Date dataFinal, List<ParametrizacaoEcf> listParametrizacaoEcf) {
        // Containment is inclusive at both ends: the configuration must start before or on the
        // period start and end after or on the period end, with equality judged by
        // ToolDate.compareDate. For example, a Jan 1–Dec 31 configuration covers an Apr 1–Jun 30
        // quarter, but an Apr 2–Dec 31 one does not. It returns null when nothing matches.
        return listParametrizacaoEcf.stream()
                .filter(ecf ->
                        (ecf.getDataInicial().before(dataInicial) || ToolDate.compareDate(ecf.getDataInicial(), dataInicial)) &&
                                (ecf.getDataFinal().after(dataFinal) || ToolDate.compareDate(ecf.getDataFinal(), dataFinal))
                ).findFirst().orElse(null);
    }

    /*Método para lançamentos de contas PlanoConta*/
    private void gerarLancamentos(Date dataInicial, Date dataFinal, SpedEcf spedEcf, LancamentosRegistrosEcf lancamentosRegistrosEcf, List<SecfLancParteALacs> listSecfLancParteALacs, Short tipo) {
        // The entry is dated at dataFinal, so monthly entries carry their month-end and quarterly
        // ones their quarter end.
        SecfLancParteALacs secfLancParteALacs = new SecfLancParteALacs();
        secfLancParteALacs.setPeriodo(dataFinal);
        secfLancParteALacs.setSpedEcf(spedEcf);
        secfLancParteALacs.setTabelaDinamica(lancamentosRegistrosEcf.getItemTabelaDinamica());
        secfLancParteALacs.setTipo(tipo);
        // The relation and entry-type codes come from the configured entry, while the index
        // entries use a fixed 4 for both.
        secfLancParteALacs.setIndicadorRelacao(verificarIndicadorRelacao(lancamentosRegistrosEcf));
        secfLancParteALacs.setTipoLancamento(verificarTipoLancamento(lancamentosRegistrosEcf));
        // The value is set last because calcularValorSaldoPlanoConta also adds child records to
        // this same object while it sums.
        secfLancParteALacs.setValor(calcularValorSaldoPlanoConta(dataInicial, dataFinal, spedEcf, lancamentosRegistrosEcf.getPlanoConta(), secfLancParteALacs));
        listSecfLancParteALacs.add(secfLancParteALacs);
    }

    private Double calcularValorSaldoPlanoConta(Date dataInicial, Date dataFinal, SpedEcf spedEcf, List<LancamentosRegistrosEcfPlanoConta> listLancamentosRegistrosEcfPlanoConta, SecfLancParteALacs secfLancParteALacs) {
        // An empty account list yields 0.0 and no child records.
        Double valor = 0.0;
        for (LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta : listLancamentosRegistrosEcfPlanoConta) {
            SaldoContaContabil s = pesquisarSaldoContabil(lancamentosRegistrosEcfPlanoConta, dataInicial, dataFinal, spedEcf.getEmpresa());
            // Each account contributes a non-negative amount, so credits of 100 and a debit total
            // of -40 on two accounts sum to 140, not 60.
            Double valorSaldo = verificarValorTipoSaldo(s, lancamentosRegistrosEcfPlanoConta.getTipoSaldo());
            valor = valor + valorSaldo;
            // Each child keeps the same amount that was added to the total, so the children add up
            // to the parent's value.
            secfLancParteALacs.getRegistrosM360().add(criarRegistrosM360(secfLancParteALacs, lancamentosRegistrosEcfPlanoConta.getPlanoConta(), valorSaldo));
        }
        return valor;
    }

    private SaldoContaContabil pesquisarSaldoContabil(LancamentosRegistrosEcfPlanoConta lancamentosRegistrosEcfPlanoConta, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Accounts with nature code "04" switch to the closing-aware lookup, but only when a
        // closing exists for the company group between the two dates; otherwise they fall through
        // to the ordinary range lookup.
        if (isEquals(lancamentosRegistrosEcfPlanoConta.getPlanoConta().getNaturezaOperacaoPC().getCodigo(), "04")) {
            List<EncerramentoContabil> listEncerramentoContabil = getBean(ServiceEncerramentoContabilImpl.class).getVerificarExisteEncerramentosContabilNasDatas(dataInicial, dataFinal, empresa.getEmpresaDados().getGrupoEmpresa());
            if (isWithData(listEncerramentoContabil)) {
                // The closing lookup takes only dataFinal, not the start date.
                return getBean(ServiceSaldoContaImpl.class).findSaldoContaUnicaEncerramento(null, null, lancamentosRegistrosEcfPlanoConta.getPlanoConta().getCodigo(), dataFinal, empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
            }
        }
        // Every lookup is keyed by account code and company-group identifier, always with the
        // general balance type.
        return getBean(ServiceSaldoContaImpl.class).findSaldoContaUnica(null, null, lancamentosRegistrosEcfPlanoConta.getPlanoConta().getCodigo(), dataInicial, dataFinal, empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
    }

    /**
     * The result is always an absolute value, so the sign of the chosen figure is dropped. For
     * example, a current balance of -250.0 becomes 250.0.
     */
    private Double verificarValorTipoSaldo(SaldoContaContabil s, Short tipoSaldo) {
        if (isEquals(tipoSaldo, EnumOpcoesImpostosTipoSaldo.TIPO_SALDO_TOTAL_CREDITOS.getEnumId())) {
            return Math.abs(s.getValorCredito().doubleValue());
        } else if (isEquals(tipoSaldo, EnumOpcoesImpostosTipoSaldo.TIPO_SALDO_TOTAL_DEBITOS.getEnumId())) {
            return Math.abs(s.getValorDebito().doubleValue());
        } else if (isEquals(tipoSaldo, EnumOpcoesImpostosTipoSaldo.TIPO_SALDO_SALDO_INICIAL.getEnumId())) {
            return Math.abs(s.getSaldoAnterior().doubleValue());
        }
        // Any tipoSaldo other than the three matched above, the initial-balance one included only
        // when it matches, falls back to the current balance.
        return Math.abs(s.getSaldoAtual().doubleValue());
    }

    /**
     * The code depends on which of the Parte B item and account list isWithData reports as
     * present: 1 for Parte B only, 2 for accounts only, 3 for both and 4 for neither.
     */
    private Short verificarIndicadorRelacao(LancamentosRegistrosEcf lancamentos) {
        if (isWithData(lancamentos.getItemParteB()) && !isWithData(lancamentos.getPlanoConta()))
            return 1;
        if (!isWithData(lancamentos.getItemParteB()) && isWithData(lancamentos.getPlanoConta()))
            return 2;
        if (isWithData(lancamentos.getItemParteB()) && isWithData(lancamentos.getPlanoConta()))
            return 3;
        return 4;
    }

    /**
     * Maps the dynamic-table item's tipoLancamento "A", "E" and "P" to 1, 2 and 3; any other
     * value, null included as far as isEquals allows, maps to 4.
     */
    private Short verificarTipoLancamento(LancamentosRegistrosEcf lancamentos) {
        if (isEquals(lancamentos.getItemTabelaDinamica().getTipoLancamento(), "A"))
            return 1;
        if (isEquals(lancamentos.getItemTabelaDinamica().getTipoLancamento(), "E"))
            return 2;
        if (isEquals(lancamentos.getItemTabelaDinamica().getTipoLancamento(), "P"))
            return 3;
        return 4;
    }

    private SecfContabilParteALacs criarRegistrosM360(SecfLancParteALacs secfLancParteALacs, PlanoConta planoConta, Double valor) {
        SecfContabilParteALacs secfContabilParteALacs = new SecfContabilParteALacs();
        // Every child record gets indicator 0, whatever the sign of the underlying balance.
        secfContabilParteALacs.setIndicadorDebitoCredito((short) 0);
        secfContabilParteALacs.setPlanoConta(planoConta);
        // The back-reference links the child to the parent that is adding it to its own list.
        secfContabilParteALacs.setSecfLancParteALacs(secfLancParteALacs);
        secfContabilParteALacs.setValor(valor);
        return secfContabilParteALacs;
    }


    /*Método para lançamentos de Indice Economico DRE*/
    private void gerarLancamentosIndiceEconomico(Date dataInicial, Date dataFinal, SpedEcf spedEcf, LancamentosRegistrosEcf lancamentosRegistrosEcf, List<SecfLancParteALacs> listSecfLancParteALacs, Short tipo) throws ExceptionIndiceEconomico {
        SecfLancParteALacs secfLancParteALacs = new SecfLancParteALacs();
        secfLancParteALacs.setPeriodo(dataFinal);
        secfLancParteALacs.setSpedEcf(spedEcf);
        // The same table item, found by codes "2" and "M350", is looked up again on every call.
        secfLancParteALacs.setTabelaDinamica(serviceSecfTabelaDinamica.pesquisarTabelaDinamicaCodigoTipo("2", "M350"));
        secfLancParteALacs.setTipo(tipo);
        secfLancParteALacs.setIndicadorRelacao((short) 4);
        secfLancParteALacs.setTipoLancamento((short) 4);
        // The index configuration comes from the entry's own getParametrizacaoM350, not from the
        // parametrization that matched the period.
        secfLancParteALacs.setValor(pesquisarValorIndiceEconomico(lancamentosRegistrosEcf.getParametrizacaoM350(), dataInicial, dataFinal, spedEcf.getEmpresa()));
        listSecfLancParteALacs.add(secfLancParteALacs);
    }

    private Double pesquisarValorIndiceEconomico(ParametrizacaoEcf parametrizacaoEcf, Date dataInicial, Date dataFinal, Empresa empresa) throws ExceptionIndiceEconomico {
        // The index is computed for the company group over the given dates with the normal balance
        // type and the SIM flag, using the two services held in this object's fields.
        List<HashMap> returned = new AuxIndiceEconomico(servicePlanoConta, serviceSaldoConta).gerarIndiceEconomico(parametrizacaoEcf.getDreECF(), null, empresa.getEmpresaDados().getGrupoEmpresa(), null, dataInicial, dataFinal, Integer.valueOf(EnumConstantsTipoSaldoNormEnc.TIPO_SALDO_NORMAL.getValue()), null, EnumConstantsMentorSimNao.SIM.getEnumId());
        for (Map o : returned) {
            // Each returned map is expected to carry its LinhasIndiceEconomico under the key
            // "F_LINHA".
            LinhasIndiceEconomico linha = ((LinhasIndiceEconomico) o.get("F_LINHA"));
            // The first line whose index equals the configured result line wins, and any later
            // matches are ignored.
            if (isEquals(linha.getIndice(), parametrizacaoEcf.getLinhaResultadoIndiceEconomico())) {
                return linha.getValor();
            }
        }
        // When no line matches, or the list is empty, the entry is valued at 0.0 instead of
        // failing.
        return 0.0;
    }

}
