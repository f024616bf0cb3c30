/*
 * Builds the values of an economic-index report: each index line either carries a typed value or
 * holds a formula whose tokens refer to other lines, to account balances or to goal amounts,
 * evaluated with a JEP expression parser. The gerarIndiceEconomico overloads shift the date range
 * back one and two years and hand it to getValores, which runs getValuesFromRows for the current
 * range and, when requested, for both earlier ranges, then copies each line's results into
 * LinhasIndiceEcoCalculado objects or field-keyed HashMaps. The line objects are shared mutable
 * state: getValuesFromRows sorts them in place and writes valor and valorMeta into them, so typed
 * values are saved before the first run and restored before each later one. Account tokens go
 * through the plan-of-accounts and balance services, which choose between general or result-center
 * balances and between period or closing balances.
 */
package com.fenrevio.basementorservice.service.impl.indiceeconomico;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldo;
import com.fenrevio.basementor.model.impl.LinhasIndiceEcoCalculado;
import com.fenrevio.basementor.model.impl.SaldoContaContabil;
import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.EncerramentoContabil;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IndiceEconomico;
import com.fenrevio.basementor.model.vo.LinhasIndiceEconomico;
import com.fenrevio.basementor.model.vo.MetaControleContLinha;
import com.fenrevio.basementor.model.vo.MetaControleContLinhaVlr;
import com.fenrevio.basementor.model.vo.MetaControleContabil;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.impl.indiceeconomico.EnumExcepIndiceEconomico;
import com.fenrevio.basementorexceptions.exceptions.impl.indiceeconomico.ExceptionIndiceEconomico;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.encerramentocontabil.ServiceEncerramentoContabilPorCentroResultadoImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementorservice.service.impl.saldoconta.ServiceSaldoContaImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.jep.ToolJepExpressionParser;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Computes index line values for report output; isAffimative, isEquals and isNull used throughout
 * are not defined here and come from BaseMethods.
 */
public class AuxIndiceEconomico extends BaseMethods {

    /**
     * Resolves the account code found after the underscore in a formula token into a PlanoConta.
     */
    private final ServicePlanoContaImpl servicePlanoConta;
    /**
     * Supplies period balances (findSaldoContaUnica) and closing balances
     * (findSaldoContaUnicaEncerramento) for one account.
     */
    private final ServiceSaldoContaImpl serviceSaldoConta;
    /**
     * Records JEP parser failures before they are rethrown as EXPRESSAO_INVALIDA.
     */
    private final static TLogger logger = TLogger.get(AuxIndiceEconomico.class);

    public AuxIndiceEconomico(ServicePlanoContaImpl servicePlanoConta, ServiceSaldoContaImpl serviceSaldoConta) {
        this.servicePlanoConta = servicePlanoConta;
        this.serviceSaldoConta = serviceSaldoConta;
    }

    /**
     * Map-based variant that honours a result center and the option to ignore closings; the four
     * earlier dates are derived even when imprimirDataAnteriores is negative, and they are simply
     * left unused then.
     */
    public List<HashMap> gerarIndiceEconomico(IndiceEconomico indiceEconomico, MetaControleContabil meta, GrupoEmpresa empresa, CentroResultadoContFin centroResultado, Date dataInicial, Date dataFinal,
                                              Integer tipoRel, Short imprimirDataAnteriores, Short desconsiderarEncerramento) throws ExceptionIndiceEconomico {
        // Each bound moves back by one or two units of Calendar.YEAR, so the earlier ranges keep
        // the same day-and-month span as the requested one.
        Date dataInUmAnoAnterior = ToolDate.nextDays(dataInicial, Calendar.YEAR, -1);
        Date dataFimUmAnoAnterior = ToolDate.nextDays(dataFinal, Calendar.YEAR, -1);
        Date dataInDoisAnosAnteriores = ToolDate.nextDays(dataInicial, Calendar.YEAR, -2);
        Date dataFimDoisAnosAnteriores = ToolDate.nextDays(dataFinal, Calendar.YEAR, -2);
        return getValores(indiceEconomico, dataInicial, dataFinal, imprimirDataAnteriores,
                dataInUmAnoAnterior, dataFimUmAnoAnterior,
                dataInDoisAnosAnteriores, dataFimDoisAnosAnteriores, tipoRel, empresa, centroResultado, meta, desconsiderarEncerramento);
    }

    /**
     * Typed variant with no result center and no closing option; getValores passes null for both,
     * so balances are looked up with TIPO_SALDO_GERAL.
     */
    public List<LinhasIndiceEcoCalculado> gerarIndiceEconomico(IndiceEconomico indiceEconomico, MetaControleContabil meta, GrupoEmpresa empresa, Date dataInicial, Date dataFinal,
                                                               Integer tipoRel, EnumConstantsMentorSimNao imprimirDataAnteriores) throws ExceptionIndiceEconomico {
        Date dataInUmAnoAnterior = ToolDate.nextDays(dataInicial, Calendar.YEAR, -1);
        Date dataFimUmAnoAnterior = ToolDate.nextDays(dataFinal, Calendar.YEAR, -1);
        Date dataInDoisAnosAnteriores = ToolDate.nextDays(dataInicial, Calendar.YEAR, -2);
        Date dataFimDoisAnosAnteriores = ToolDate.nextDays(dataFinal, Calendar.YEAR, -2);
        return getValores(indiceEconomico, dataInicial, dataFinal, imprimirDataAnteriores,
                dataInUmAnoAnterior, dataFimUmAnoAnterior,
                dataInDoisAnosAnteriores, dataFimDoisAnosAnteriores, tipoRel, empresa, meta);
    }

    /**
     * Runs the line evaluation once for the main range and copies each line into a
     * LinhasIndiceEcoCalculado; when earlier years are requested it reruns the evaluation for each
     * earlier range and attaches that run's value to the object whose line identifier matches.
     */
    private List<LinhasIndiceEcoCalculado> getValores(IndiceEconomico indiceEconomico, Date dataInicial, Date dataFinal, EnumConstantsMentorSimNao imprimirDataAnteriores,
                                                      Date dataInUmAnoAnterior, Date dataFimUmAnoAnterior,
                                                      Date dataInDoisAnosAnteriores, Date dataFimDoisAnosAnteriores,
                                                      Integer tipoRel, GrupoEmpresa grupoEmpresa, MetaControleContabil meta) throws ExceptionIndiceEconomico {
        // Typed values must be captured before the first run because getValuesFromRows writes the
        // signed result back into the same fields.
        Map<LinhasIndiceEconomico, Double[]> informados = getValoresInformados(indiceEconomico.getLinhas());
        // Returns the same list object it receives, now sorted by indice, so the result objects
        // come out in indice order.
        List<LinhasIndiceEconomico> lista = getValuesFromRows(indiceEconomico.getLinhas(), dataInicial, dataFinal, grupoEmpresa, null, tipoRel, meta, null);
        List<LinhasIndiceEcoCalculado> maps = new ArrayList<>();
        // setLinha stores the line object itself, which later runs overwrite, while valor and
        // valorMeta copied here keep the main-range figures.
        for (LinhasIndiceEconomico linha : lista) {
            LinhasIndiceEcoCalculado map = new LinhasIndiceEcoCalculado();
            map.setIdLinhaIndiceEconomico(linha.getIdentificador());
            map.setNrLinhaIndice(linha.getIndice());
            map.setDescricaoLinha(linha.getDescricao());
            map.setValor(linha.getValor());
            map.setValorMeta(linha.getValorMeta());
            map.setNegrito(linha.getNegrito());
            map.setDataInicial(dataInicial);
            map.setDataFinal(dataFinal);
            map.setLinha(linha);
            maps.add(map);
        }
        if (isAffimative(imprimirDataAnteriores.getValue())) {
            // Without restoring, a typed line with sinal 1 would be negated twice: typed 100
            // becomes -100 in the first run and would turn back into 100 in the second.
            restaurarValoresInformados(informados);
            List<LinhasIndiceEconomico> anoAnterior = getValuesFromRows(indiceEconomico.getLinhas(), dataInUmAnoAnterior, dataFimUmAnoAnterior, grupoEmpresa, null, tipoRel, meta, null);
            // Matching is by line identifier through a nested scan; an object whose identifier is
            // absent from the earlier run keeps its one-year-earlier fields unset.
            for (LinhasIndiceEcoCalculado map : maps) {
                for (Object o : anoAnterior) {
                    LinhasIndiceEconomico linha = (LinhasIndiceEconomico) o;
                    if (map.getIdLinhaIndiceEconomico().equals(linha.getIdentificador())) {
                        map.setValorUmAnoAntes(linha.getValor());
                        map.setDataInUmAnoAntes(dataInUmAnoAnterior);
                        map.setDataFimUmAnoAntes(dataFimUmAnoAnterior);
                    }
                }
            }
            // The one-year run has overwritten the typed lines again, so they are reset before the
            // two-year run.
            restaurarValoresInformados(informados);
            List<LinhasIndiceEconomico> doisAnosAnteriores = getValuesFromRows(indiceEconomico.getLinhas(), dataInDoisAnosAnteriores, dataFimDoisAnosAnteriores, grupoEmpresa, null, tipoRel, meta, null);
            for (LinhasIndiceEcoCalculado map : maps) {
                for (LinhasIndiceEconomico linha : doisAnosAnteriores) {
                    if (map.getIdLinhaIndiceEconomico().equals(linha.getIdentificador())) {
                        map.setValorDoisAnosAntes(linha.getValor());
                        map.setDataInDoisAnosAntes(dataInDoisAnosAnteriores);
                        map.setDataFimDoisAnosAntes(dataFimDoisAnosAnteriores);
                    }
                }
            }
        }
        return maps;
    }

    /**
     * Same flow as the typed variant, but each row is a HashMap keyed by F_ constant names and
     * both the result center and the closing option reach the balance lookups.
     */
    private List<HashMap> getValores(IndiceEconomico indiceEconomico, Date dataInicial, Date dataFinal, Short imprimirDataAnteriores,
                                     Date dataInUmAnoAnterior, Date dataFimUmAnoAnterior,
                                     Date dataInDoisAnosAnteriores, Date dataFimDoisAnosAnteriores,
                                     Integer tipoRel, GrupoEmpresa grupoEmpresa, CentroResultadoContFin centroResultado,
                                     MetaControleContabil meta, Short desconsiderarEncerramento) throws ExceptionIndiceEconomico {
        Map<LinhasIndiceEconomico, Double[]> informados = getValoresInformados(indiceEconomico.getLinhas());
        List<LinhasIndiceEconomico> lista = getValuesFromRows(indiceEconomico.getLinhas(), dataInicial, dataFinal, grupoEmpresa, centroResultado, tipoRel, meta, desconsiderarEncerramento);
        List<HashMap> maps = new ArrayList<>();
        for (LinhasIndiceEconomico linha : lista) {
            HashMap map = new HashMap();
            map.put("F_ID_LINHA_INDICE", linha.getIdentificador());
            map.put("F_NR_LINHA_INDICE", linha.getIndice());
            map.put("F_DESCRICAO_LINHA", linha.getDescricao());
            map.put("F_VALOR", linha.getValor());
            map.put("F_VALOR_META", linha.getValorMeta());
            map.put("F_NEGRITO", linha.getNegrito());
            map.put("F_DATA_INICIAL", dataInicial);
            map.put("F_DATA_FINAL", dataFinal);
            // F_LINHA holds the live line object, whose fields reflect whichever run modified it
            // last.
            map.put("F_LINHA", linha);
            maps.add(map);
        }
        // Earlier-year values go under the F_SALDO_UM_ANO_ANTES and F_SALDO_DOIS_ANOS_ANTES keys,
        // with their date bounds stored alongside.
        if (isAffimative(imprimirDataAnteriores)) {
            restaurarValoresInformados(informados);
            List<LinhasIndiceEconomico> anoAnterior = getValuesFromRows(indiceEconomico.getLinhas(), dataInUmAnoAnterior, dataFimUmAnoAnterior, grupoEmpresa, centroResultado, tipoRel, meta, desconsiderarEncerramento);
            for (HashMap map : maps) {
                for (LinhasIndiceEconomico linha : anoAnterior) {
                    if (map.get("F_ID_LINHA_INDICE").equals(linha.getIdentificador())) {
                        map.put("F_SALDO_UM_ANO_ANTES", linha.getValor());
                        map.put("F_DATA_IN_UM_ANO_ANT", dataInUmAnoAnterior);
                        map.put("F_DATA_FIM_UM_ANO_ANT", dataFimUmAnoAnterior);
                    }
                }
            }
            restaurarValoresInformados(informados);
            List<LinhasIndiceEconomico> doisAnosAnteriores = getValuesFromRows(indiceEconomico.getLinhas(), dataInDoisAnosAnteriores, dataFimDoisAnosAnteriores, grupoEmpresa, centroResultado, tipoRel, meta, desconsiderarEncerramento);
            for (HashMap map : maps) {
                for (LinhasIndiceEconomico linha : doisAnosAnteriores) {
                    if (map.get("F_ID_LINHA_INDICE").equals(linha.getIdentificador())) {
                        map.put("F_SALDO_DOIS_ANOS_ANTES", linha.getValor());
                        map.put("F_DATA_IN_DOIS_ANOS_ANT", dataInDoisAnosAnteriores);
                        map.put("F_DATA_FIM_DOIS_ANOS_ANT", dataFimDoisAnosAnteriores);
                    }
                }
            }
        }
        return maps;
    }

    /**
     * The values typed on informaValor lines, which getValuesFromRows overwrites with their signed
     * result, kept so that each later run starts from them again.
     */
    private Map<LinhasIndiceEconomico, Double[]> getValoresInformados(List<LinhasIndiceEconomico> linhas) {
        // Keyed by reference, so each saved pair maps back to the exact line instance no matter
        // how LinhasIndiceEconomico defines equals and hashCode.
        Map<LinhasIndiceEconomico, Double[]> informados = new IdentityHashMap<>();
        for (LinhasIndiceEconomico linha : linhas) {
            if (isAffimative(linha.getInformaValor())) {
                // Index 0 holds the real value and index 1 the goal value;
                // restaurarValoresInformados reads them back in that order.
                informados.put(linha, new Double[]{linha.getValor(), linha.getValorMeta()});
            }
        }
        return informados;
    }

    /**
     * Writes the saved typed values back into the same line instances before another evaluation
     * run.
     */
    private void restaurarValoresInformados(Map<LinhasIndiceEconomico, Double[]> informados) {
        for (Map.Entry<LinhasIndiceEconomico, Double[]> e : informados.entrySet()) {
            e.getKey().setValor(e.getValue()[0]);
            e.getKey().setValorMeta(e.getValue()[1]);
        }
    }

    public List getValuesFromRows(List<LinhasIndiceEconomico> linhas, Date dataInicial, Date dataFinal, GrupoEmpresa gr, CentroResultadoContFin centroResultado,
                                  Integer tipoRel, MetaControleContabil meta, Short desconsiderarEncerramento) throws ExceptionIndiceEconomico {
        // A linha_N token reads position N of this sorted list, so the sort order decides which
        // line a token refers to.
        orderLinhas(linhas);
        // Computed values left over from an earlier run are cleared, so a line not evaluated yet
        // reads as 0.
        for (LinhasIndiceEconomico linha : linhas) {
            // Typed values are kept except on total lines, because those take the running sums
            // instead.
            if (!isAffimative(linha.getInformaValor()) || isEquals(linha.getSinal(), 2)) {
                linha.setValor(null);
                linha.setValorMeta(null);
            }
        }
        // Accumulate the signed values of every non-total line, including typed ones, across the
        // whole list.
        Double soma = 0.0;
        Double somaMeta = 0.0;
        Double valor = 0.0;
        Double valorMeta = 0.0;
        for (LinhasIndiceEconomico linha : linhas) {

            // sinal 2 marks a total line that receives the accumulated sums
            if (!isEquals(linha.getSinal(), 2)) {
                // A typed line uses its stored value, and a missing one falls to 0.0 a few steps
                // below.
                if (isAffimative(linha.getInformaValor())) {
                    valor = linha.getValor();
                    valorMeta = linha.getValorMeta();
                } else {
                    String descricaoLinha = linha.getIndice() + " - " + linha.getDescricao();
                    // The real value is taken from account balances, while the goal value is
                    // computed from the same expression using goal amounts.
                    valor = getTotalFormula(linha.getExpressao(), dataInicial, dataFinal, linhas, gr, centroResultado, tipoRel, descricaoLinha, desconsiderarEncerramento);
                    valorMeta = getTotalFormulaMeta(linha.getExpressao(), linhas, dataInicial, dataFinal, meta, descricaoLinha);
                }
                valor = (valor == null) ? 0.0 : valor;
                valorMeta = (valorMeta == null) ? 0.0 : valorMeta;

                // Sinal 1 makes the line subtract from the totals by negating it: a real 250 and
                // goal 200 are stored as -250 and -200.
                boolean isSub = isEquals(linha.getSinal(), 1);
                valor = isSub ? (valor * -1) : valor;
                valorMeta = isSub ? (valorMeta * -1) : valorMeta;
                linha.setValor(valor);
                linha.setValorMeta(valorMeta);
                // The difference is goal minus real, so a real 80 against a goal 100 gives 20.
                linha.setDifMetaReal(valorMeta - valor);
                if (valorMeta != 0.0) {
                    // Percentage over or under the goal: a real 120 against a goal 100 gives (1.2
                    // - 1) * 100 = 20; a zero goal gives 0 instead of dividing.
                    linha.setPercMetaRealizado(((valor / valorMeta) - 1) * 100);
                } else {
                    linha.setPercMetaRealizado(0.0);
                }
                soma += valor;
                somaMeta += valorMeta;

            } else {
                // The total line takes the sums accumulated so far, and they keep growing for any
                // later total line.
                linha.setValor(soma);
                linha.setValorMeta(somaMeta);
                linha.setDifMetaReal(somaMeta - soma);
                if (somaMeta != 0.0) {
                    linha.setPercMetaRealizado(((soma / somaMeta) - 1) * 100);
                } else {
                    linha.setPercMetaRealizado(0.0);
                }
            }
        }
        return linhas;
    }

    /**
     * Replaces each token of the expression with a value from getFixedValue and evaluates the
     * result; an empty or null expression gives 0.0. Errors from token resolution propagate as
     * they are, while parser errors become EXPRESSAO_INVALIDA.
     */
    private Double getTotalFormula(String expressao, Date dataInicial, Date dataFinal, List linhas, GrupoEmpresa gr, CentroResultadoContFin centroResultado,
                                   Integer tipoRel, String descricaoLinha, Short desconsiderarEncerramento) throws ExceptionIndiceEconomico {
        try {
            if (expressao == null || expressao.isEmpty()) {
                return 0.0;
            }
            // A token that appears more than once is resolved again each time and overwrites the
            // same key with the same value.
            List<StringToken> token = ToolString.getReplaceTokens(expressao);
            HashMap m = new HashMap();
            for (StringToken sk : token) {
                m.put(sk.getChave(), getFixedValue(sk.getChave(), dataInicial, dataFinal, linhas, gr, centroResultado, tipoRel, descricaoLinha, desconsiderarEncerramento));
            }
            // The map mixes String values from linha tokens with Double values from account
            // tokens, exactly as getFixedValue returns them.
            Double b = ToolJepExpressionParser.evaluate(expressao, m);
            // A result such as a division by zero that yields Infinity or NaN is reported as 0.0,
            // so it cannot spread into the totals.
            return (!b.isInfinite() && !b.isNaN()) ? b : 0.0;
        } catch (ExceptionJEPParser ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.EXPRESSAO_INVALIDA, new Object[]{expressao});
        }
    }

    /**
     * Goal counterpart of getTotalFormula: every token is resolved through getFixedValueMeta, null
     * becomes 0.0, and the value is handed to the parser as text.
     */
    private Double getTotalFormulaMeta(String expressao, List linhas, Date dataInicial, Date dataFinal, MetaControleContabil meta, String descricaoLinha) throws ExceptionIndiceEconomico {
        try {
            if (expressao == null || expressao.isEmpty()) {
                return 0.0;
            }
            List<StringToken> token = ToolString.getReplaceTokens(expressao);
            HashMap m = new HashMap();
            for (StringToken sk : token) {
                Double valor = getFixedValueMeta(sk.getChave(), dataInicial, dataFinal, linhas, meta, descricaoLinha);
                if (isNull(valor)) {
                    valor = 0.0;
                }
                m.put(sk.getChave(), String.valueOf(valor));
            }
            Double b = ToolJepExpressionParser.evaluate(expressao, m);
            return (!b.isInfinite() && !b.isNaN()) ? b : 0.0;
        } catch (ExceptionJEPParser ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.EXPRESSAO_INVALIDA, new Object[]{expressao});
        }
    }

    /**
     * Current balance of the account over the period; if no balance record is found it yields 0.0.
     */
    private Double getSaldoAtualConta(Date dataInicial, Date dataFinal, PlanoConta pc, GrupoEmpresa gr, CentroResultadoContFin centroResultado) {
        Double valor = 0.0;

        SaldoContaContabil saldo = getSaldoContabil(pc.getCodigo(), dataInicial, dataFinal, gr.getIdentificador(), centroResultado);

        if (saldo != null) {
            valor = saldo.getSaldoAtual();
        }

        return valor;
    }

    /**
     * Opening balance of the account over the period; if no balance record is found it yields 0.0.
     */
    private Double getSaldoAnteriorConta(Date dataInicial, Date dataFinal, PlanoConta pc, GrupoEmpresa gr, CentroResultadoContFin centroResultado) {
        Double valor = 0.0;
        SaldoContaContabil saldo = getSaldoContabil(pc.getCodigo(), dataInicial, dataFinal, gr.getIdentificador(), centroResultado);
        if (saldo != null) {
            valor = saldo.getSaldoAnterior();
        }

        return valor;
    }

    /**
     * Debits of the account over the period; if no balance record is found it yields 0.0.
     */
    private Double getDebitosConta(Date dataInicial, Date dataFinal, PlanoConta pc, GrupoEmpresa gr, CentroResultadoContFin centroResultado) {
        Double valor = 0.0;

        SaldoContaContabil saldo = getSaldoContabil(pc.getCodigo(), dataInicial, dataFinal, gr.getIdentificador(), centroResultado);

        if (saldo != null) {
            valor = saldo.getValorDebito();
        }

        return valor;
    }

    /**
     * Credits of the account over the period; if no balance record is found it yields 0.0.
     */
    private Double getCreditosConta(Date dataInicial, Date dataFinal, PlanoConta pc, GrupoEmpresa gr, CentroResultadoContFin centroResultado) {
        Double valor = 0.0;

        SaldoContaContabil saldo = getSaldoContabil(pc.getCodigo(), dataInicial, dataFinal, gr.getIdentificador(), centroResultado);

        if (saldo != null) {
            valor = saldo.getValorCredito();
        }

        return valor;
    }

    /**
     * Closing-based variants look up a single record on the given date, taken from the final date
     * of the range, instead of the whole period.
     */
    private Double getSaldoEncerramentoConta(Date data, PlanoConta pc, GrupoEmpresa gr, CentroResultadoContFin centroResultado) {
        SaldoContaContabil s = getSaldo(data, pc, gr, centroResultado);
        return s.getSaldoAtual();
    }

    private Double getDebitosEncerramentoConta(Date data, PlanoConta pc, GrupoEmpresa gr, CentroResultadoContFin centroResultado) {
        SaldoContaContabil s = getSaldo(data, pc, gr, centroResultado);
        return s.getValorDebito();
    }

    private Double getCreditosEncerramentoConta(Date data, PlanoConta pc, GrupoEmpresa gr, CentroResultadoContFin centroResultado) {
        SaldoContaContabil s = getSaldo(data, pc, gr, centroResultado);
        return s.getValorCredito();
    }

    private Double getSaldoAnteriorEncerramentoConta(Date data, PlanoConta pc, GrupoEmpresa gr, CentroResultadoContFin centroResultado) {
        SaldoContaContabil s = getSaldo(data, pc, gr, centroResultado);
        return s.getSaldoAnterior();
    }

    /**
     * Maps a formula token to its value by prefix: linha_N reads line N (1-based position in the
     * sorted list), while saldo.anterior.pc_, creditos.pc_, debitos.pc_ and plano.conta_ read that
     * figure for the account code after the first underscore. For example, linha_3 reads
     * linhas.get(2) and turns a null value into "0.0". Any other prefix raises
     * TOKEN_FORMULA_INVALIDO.
     */
    private Object getFixedValue(String chave, Date dataInicial, Date dataFinal, List<LinhasIndiceEconomico> linhas, GrupoEmpresa gr, CentroResultadoContFin centroResultado,
                                 Integer tipoRel, String descricaoLinha, Short desconsiderarEncerramento) throws ExceptionIndiceEconomico {
        if (chave.startsWith("linha")) {
            String linha = chave.substring(chave.indexOf("_") + 1);
            Integer index = Integer.valueOf(linha);
            // A position outside 1..size, such as linha_0, raises LINHA_INDICE_INVALIDO.
            if ((index < 1) || (index > linhas.size())) {
                throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.LINHA_INDICE_INVALIDO, new Object[]{chave});
            }
            LinhasIndiceEconomico ind = linhas.get(index - 1);
            Double valor = ind.getValor();
            valor = (valor == null) ? 0.0 : valor;
            // Line values go to the parser as text, while account values go as Double.
            return valor.toString();
        } else if (chave.startsWith("saldo.anterior.pc")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = getPlanoConta(codigoPC);
            if (pc != null) {
                return getSaldoPCAnterior(pc, dataInicial, dataFinal, gr, centroResultado, tipoRel);
            }
        } else if (chave.startsWith("creditos.pc")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = getPlanoConta(codigoPC);
            if (pc != null) {
                return getCreditosPC(pc, dataInicial, dataFinal, gr, centroResultado, tipoRel);

            }
        } else if (chave.startsWith("debitos.pc")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = getPlanoConta(codigoPC);
            if (pc != null) {
                return getDebitosPC(pc, dataInicial, dataFinal, gr, centroResultado, tipoRel);
            }
        } else if (chave.startsWith("plano.conta")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = getPlanoConta(codigoPC);
            if (pc != null) {
                return getSaldoPC(pc, dataInicial, dataFinal, gr, centroResultado, tipoRel, desconsiderarEncerramento);
            }
        }

        throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.TOKEN_FORMULA_INVALIDO, new Object[]{chave});
    }

    /**
     * Goal counterpart of getFixedValue with the same prefixes, each mapped to a goal tipoValor
     * code: debits 0, credits 1, opening balance 2, balance 3. A line goal that is null, NaN or
     * infinite becomes 0.0.
     */
    public Double getFixedValueMeta(String chave, Date dataInicial, Date dataFinal,
                                    List<LinhasIndiceEconomico> linhas, MetaControleContabil meta, String descricaoLinha) throws ExceptionIndiceEconomico {

        if (chave.startsWith("linha")) {
            String linha = chave.substring(chave.indexOf("_") + 1);
            Integer index = Integer.valueOf(linha);
            if ((index < 1) || (index > linhas.size())) {
                throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.LINHA_INDICE_INVALIDO, new Object[]{chave});
            }
            LinhasIndiceEconomico ind = linhas.get(index - 1);
            Double valor = ind.getValorMeta();
            if (valor == null) {
                valor = 0.0;
            } else if (valor.isNaN() || valor.isInfinite()) {
                valor = 0.0;
            }
            return valor;
        } else if (chave.startsWith("saldo.anterior.pc")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = getPlanoConta(codigoPC);
            if (pc != null) {
                return getMetaContabilGerencial(pc, (short) 2, dataInicial, dataFinal, meta);
            }
        } else if (chave.startsWith("creditos.pc")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = getPlanoConta(codigoPC);
            if (pc != null) {
                return getMetaContabilGerencial(pc, (short) 1, dataInicial, dataFinal, meta);
            }
        } else if (chave.startsWith("debitos.pc")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = getPlanoConta(codigoPC);
            if (pc != null) {
                return getMetaContabilGerencial(pc, (short) 0, dataInicial, dataFinal, meta);
            }
        } else if (chave.startsWith("plano.conta")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = getPlanoConta(codigoPC);
            if (pc != null) {
                return getMetaContabilGerencial(pc, (short) 3, dataInicial, dataFinal, meta);
            }
        }

        throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.TOKEN_FORMULA_INVALIDO, new Object[]{chave});
    }

    /**
     * An unknown account code raises PLANO_CONTAS_NAO_EXISTE, so a formula that names one fails
     * instead of reading 0.
     */
    private PlanoConta getPlanoConta(String codigoPC) throws ExceptionIndiceEconomico {
        PlanoConta pc = servicePlanoConta.findByCodigo(codigoPC);
        if (pc == null) {
            throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.PLANO_CONTAS_NAO_EXISTE, new Object[]{codigoPC});
        }
        return pc;
    }

    /**
     * Uses the closing balance on dataFinal when tipoRel is affirmative, or when ignoring closings
     * is requested and a closing exists on dataFinal for the group; otherwise it uses the current
     * balance over the period.
     */
    private Double getSaldoPC(PlanoConta planoConta, Date dataInicial, Date dataFinal, GrupoEmpresa gr, CentroResultadoContFin centroResultado,
                              Integer tipoRel, Short desconsiderarEncerramento) {

        Boolean desconsiderarEncerramentoAndExisteEnrrante = false;
        if (isAffimative(desconsiderarEncerramento)) {
            // Looked up from the Spring context on each call, and only when the option is
            // affirmative.
            ServiceEncerramentoContabilPorCentroResultadoImpl serviceEncerramento = Context.get(ServiceEncerramentoContabilPorCentroResultadoImpl.class);
            EncerramentoContabil ence = serviceEncerramento.getVerificarExisteEncerramentoContabilDeDataFinal(dataFinal, gr);
            if (!isNull(ence)) {
                desconsiderarEncerramentoAndExisteEnrrante = true;
            }
        }

        if (!isAffimative(tipoRel) && !desconsiderarEncerramentoAndExisteEnrrante) {
            return getSaldoAtualConta(dataInicial, dataFinal, planoConta, gr, centroResultado);
        } else {
            return getSaldoEncerramentoConta(dataFinal, planoConta, gr, centroResultado);
        }
    }

    /**
     * Like getDebitosPC and getCreditosPC below, an affirmative tipoRel switches from the period
     * lookup to the closing lookup on dataFinal.
     */
    private Double getSaldoPCAnterior(PlanoConta planoConta, Date dataInicial, Date dataFinal, GrupoEmpresa gr, CentroResultadoContFin centroResultado,
                                      Integer tipoRel) {
        if (!isAffimative(tipoRel)) {
            return getSaldoAnteriorConta(dataInicial, dataFinal, planoConta, gr, centroResultado);
        } else {
            return getSaldoAnteriorEncerramentoConta(dataFinal, planoConta, gr, centroResultado);
        }
    }

    private Double getDebitosPC(PlanoConta planoConta, Date dataInicial, Date dataFinal, GrupoEmpresa gr, CentroResultadoContFin centroResultado,
                                Integer tipoRel) {
        if (!isAffimative(tipoRel)) {
            return getDebitosConta(dataInicial, dataFinal, planoConta, gr, centroResultado);
        } else {
            return getDebitosEncerramentoConta(dataFinal, planoConta, gr, centroResultado);
        }
    }

    private Double getCreditosPC(PlanoConta planoConta, Date dataInicial, Date dataFinal, GrupoEmpresa gr, CentroResultadoContFin centroResultado,
                                 Integer tipoRel) {
        if (!isAffimative(tipoRel)) {
            return getCreditosConta(dataInicial, dataFinal, planoConta, gr, centroResultado);
        } else {
            return getCreditosEncerramentoConta(dataFinal, planoConta, gr, centroResultado);
        }
    }

    private void orderLinhas(List<LinhasIndiceEconomico> linhas) {
        // Collections.sort is stable, so lines with equal indice keep their previous relative
        // order.
        Collections.sort(linhas, (Object o1, Object o2) -> ((LinhasIndiceEconomico) o1).getIndice().compareTo(((LinhasIndiceEconomico) o2).getIndice()));
    }


    /**
     * Returns the summed goal amounts of the first goal line that has this account and tipoValor;
     * a null goal set or no match gives 0.0.
     */
    private double getMetaContabilGerencial(PlanoConta planoContaCont, Short tipoSaldo, Date dataInicial, Date dataFinal, MetaControleContabil meta) {
        if (meta == null) {
            return 0.0;
        }
        for (MetaControleContLinha mt : meta.getMetasLinhas()) {
            // Goal lines with no tipoValor are skipped before the type comparison.
            if (isEquals(mt.getPlanoConta(), planoContaCont) && mt.getTipoValor() != null) {
                if (isEquals(mt.getTipoValor(), tipoSaldo)) {
                    return filtraSomaValores(mt.getValoresLinhas(), dataInicial, dataFinal);
                }
            }
        }
        return 0.0;
    }

    /**
     * Adds up only the goal periods whose start and end dates both fall within the range, so with
     * monthly periods a quarter-long range sums its three months and a period crossing a range
     * boundary is left out.
     */
    private double filtraSomaValores(List<MetaControleContLinhaVlr> valoresLinhas, Date dataInicial, Date dataFinal) {
        double soma = 0.0;
        for (MetaControleContLinhaVlr vlr : valoresLinhas) {
            if (vlr.getIntervaloControleContPer() != null && ToolDate.dateBetween(vlr.getIntervaloControleContPer().getDataInicial(), dataInicial, dataFinal)
                    && ToolDate.dateBetween(vlr.getIntervaloControleContPer().getDataFinal(), dataInicial, dataFinal)) {
                soma += vlr.getValorMeta();
            }
        }
        return soma;
    }

    /**
     * With a result center, its identifier fills both of the first two arguments and
     * TIPO_SALDO_CENTRO_RESULTADO is used; without one, both are null and TIPO_SALDO_GERAL is
     * used.
     */
    private SaldoContaContabil getSaldoContabil(String codigo, Date dataInicial, Date dataFinal, Long identificador, CentroResultadoContFin centroResultado) {

        if (centroResultado != null) {
            return serviceSaldoConta.findSaldoContaUnica(centroResultado.getIdentificador(), centroResultado.getIdentificador(),
                    codigo, dataInicial, dataFinal, identificador, EnumConstantsTipoSaldo.TIPO_SALDO_CENTRO_RESULTADO);
        } else {
            return serviceSaldoConta.findSaldoContaUnica(null, null,
                    codigo, dataInicial, dataFinal, identificador, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
        }

    }

    /**
     * Closing counterpart of getSaldoContabil: the same choice of result center or general
     * balance, for a single date.
     */
    private SaldoContaContabil getSaldo(Date data, PlanoConta pc, GrupoEmpresa gr, CentroResultadoContFin centroResultado) {

        if (centroResultado != null) {
            return serviceSaldoConta.findSaldoContaUnicaEncerramento(centroResultado.getIdentificador(), centroResultado.getIdentificador(), pc.getCodigo(), data, gr.getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_CENTRO_RESULTADO);
        } else {
            return serviceSaldoConta.findSaldoContaUnicaEncerramento(null, null, pc.getCodigo(), data, gr.getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
        }

    }

}
