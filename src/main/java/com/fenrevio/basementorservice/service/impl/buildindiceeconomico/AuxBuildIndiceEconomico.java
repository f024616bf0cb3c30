/*
 * Builds the rows of an economic index report from a list of formula lines. The lines are sorted
 * by their index number and walked in that order. Each line's formula tokens are replaced by
 * earlier line values, account balances, debits, credits or opening balances, or budget-goal
 * figures, and the expression is evaluated with a JEP parser. Actual and goal values are computed
 * side by side and fed into running subtotals. On request the same lines are recomputed for the
 * same window one and two years earlier. Entered values are saved before the first pass and
 * restored before each later pass, because every pass overwrites them on the shared line objects.
 */
package com.fenrevio.basementorservice.service.impl.buildindiceeconomico;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoNormEnc;
import com.fenrevio.basementor.model.impl.LinhasIndiceEcoCalculado;
import com.fenrevio.basementor.model.impl.SaldoContaContabil;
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
import com.fenrevio.basementorservice.service.interfaces.ServicePlanoConta;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoConta;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.jep.ToolJepExpressionParser;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Package-private helper whose only state is the two services below; every result is written onto
 * the caller's line objects and then copied into LinhasIndiceEcoCalculado rows.
 */
class AuxBuildIndiceEconomico {

    /**
     * Used only to log expression-parser failures before they are rethrown as index exceptions.
     */
    private static final TLogger logger = TLogger.get(AuxBuildIndiceEconomico.class);

    /**
     * Turns the account code carried in a token into a PlanoConta; an unknown code aborts the
     * whole calculation.
     */
    protected ServicePlanoConta servicePlanoConta;
    /**
     * Queried once per account token and per pass: by date range in normal mode, or by the final
     * date alone in closing mode.
     */
    protected ServiceSaldoConta serviceSaldoConta;

    public AuxBuildIndiceEconomico(ServicePlanoConta servicePlanoConta, ServiceSaldoConta serviceSaldoConta) {
        this.servicePlanoConta = servicePlanoConta;
        this.serviceSaldoConta = serviceSaldoConta;
    }

    /**
     * Always derives both earlier windows, even when previous years are not printed, then
     * delegates to getValores. For example, 2023-01-01..2023-12-31 gives 2022-01-01..2022-12-31
     * and 2021-01-01..2021-12-31. The index's own line list is sorted and its values rewritten in
     * place.
     */
    public List gerarIndiceEconomico(IndiceEconomico indiceEconomico, MetaControleContabil meta, GrupoEmpresa empresa, Date dataInicial, Date dataFinal, EnumConstantsTipoSaldoNormEnc tipoRel, EnumConstantsMentorSimNao imprimirDataAnteriores) throws ExceptionIndiceEconomico {
        Date dataInUmAnoAnterior = getDataAno(dataInicial, 1);
        Date dataFimUmAnoAnterior = getDataAno(dataFinal, 1);
        Date dataInDoisAnosAnteriores = getDataAno(dataInicial, 2);
        Date dataFimDoisAnosAnteriores = getDataAno(dataFinal, 2);
        return getValores(indiceEconomico, dataInicial, dataFinal, imprimirDataAnteriores, dataInUmAnoAnterior, dataFimUmAnoAnterior, dataInDoisAnosAnteriores, dataFimDoisAnosAnteriores, tipoRel, empresa, meta);
    }

    /**
     * A null or empty expression counts as 0. Otherwise each token key gets the string value from
     * getFixedValue and the whole expression is evaluated. A token repeated in the formula is
     * resolved again each time, but it lands on the same map key. Token and account errors pass
     * through unchanged; only parser errors become EXPRESSAO_INVALIDA, carrying the expression.
     */
    private Double getTotalFormula(String expressao, Date dataInicial, Date dataFinal, List linhas, GrupoEmpresa gr, EnumConstantsTipoSaldoNormEnc tipoRel) throws ExceptionIndiceEconomico {
        try {
            if ((expressao == null) || expressao.isEmpty()) {
                return 0.0;
            }
            List tokens = ToolString.getReplaceTokens(expressao);
            Map valores = new HashMap();
            for (Object o : tokens) {
                StringToken token = (StringToken) o;
                valores.put(token.getChave(), getFixedValue(token.getChave(), dataInicial, dataFinal, linhas, gr, tipoRel));
            }
            return ToolJepExpressionParser.evaluate(expressao, valores);
        } catch (ExceptionJEPParser ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.EXPRESSAO_INVALIDA, expressao);
        }
    }

    /**
     * Sorts the lines, then computes them top to bottom, writing each result back onto its line so
     * later formulas can read it through linha tokens. A linha token that points at a line not yet
     * computed in this pass gets whatever value that object holds at that moment. The running sums
     * start at zero once per call and are never reset.
     */
    private List getValuesFromRows(List linhas, Date dataInicial, Date dataFinal, GrupoEmpresa gr, EnumConstantsTipoSaldoNormEnc tipoRel, MetaControleContabil meta) throws ExceptionIndiceEconomico {
        orderLinhas(linhas);
        Double soma = 0.0;
        Double somaMeta = 0.0;
        Double valor = 0.0;
        Double valorMeta = 0.0;
        for (Object o : linhas) {
            LinhasIndiceEconomico linha = (LinhasIndiceEconomico) o;
            System.out.println("Calculando linha " + linha.getDescricao());
            // A null sign or sign 2 marks a subtotal line. It takes the sum of every non-subtotal
            // line above it, and because the sums are not reset, a second subtotal includes
            // everything from the top. For example, lines of 100 and -30 with goals 50 and 30 give
            // valor 70 and goal 80, so the percentage is (|70/80| - 1) * 100 = -12.5.
            if ((linha.getSinal() == null) || (linha.getSinal() == 2)) {
                linha.setValor(soma);
                linha.setValorMeta(somaMeta);
                linha.setDifMetaReal(somaMeta - soma);
                if (somaMeta != 0) {
                    linha.setPercMetaRealizado((Math.abs(soma / somaMeta) - 1) * 100);
                } else {
                    linha.setPercMetaRealizado(0.0);
                }
                continue;
            }
            if ((linha.getInformaValor() != null) && (linha.getInformaValor() == 1)) {
                valor = linha.getValor();
                valorMeta = linha.getValorMeta();
            } else {
                valor = getTotalFormula(linha.getExpressao(), dataInicial, dataFinal, linhas, gr, tipoRel);
                valorMeta = getTotalFormulaMeta(linha.getExpressao(), linhas, dataInicial, dataFinal, meta);
            }
            // Null results count as zero, so the arithmetic and running sums below never unbox
            // null.
            valor = (valor == null ? 0.0 : valor);
            valorMeta = (valorMeta == null ? 0.0 : valorMeta);
            // Here the sign is known to be non-null and not 2. Sign 1 negates both values, so a
            // formula yielding 250 is stored as -250 and subtracts from the following subtotals.
            valor = (linha.getSinal() == 1 ? (valor * -1) : valor);
            valorMeta = (linha.getSinal() == 1 ? (valorMeta * -1) : valorMeta);
            linha.setValor(valor);
            linha.setValorMeta(valorMeta);
            linha.setDifMetaReal(valorMeta - valor);
            // A zero goal gives 0 percent instead of a division by zero. With valor 120 and goal
            // 100 the result is (1.2 - 1) * 100 = 20.
            if (valorMeta != 0) {
                linha.setPercMetaRealizado((Math.abs(valor / valorMeta) - 1) * 100);
            } else {
                linha.setPercMetaRealizado(0.0);
            }
            // Only non-subtotal lines feed the running sums, so a subtotal never counts itself or
            // earlier subtotals.
            soma += valor;
            somaMeta += valorMeta;
        }
        return linhas;
    }

    /**
     * Same flow as getTotalFormula, but tokens are resolved against the goal through
     * getFixedValueMeta. The company and balance mode play no part here.
     */
    private Double getTotalFormulaMeta(String expressao, List linhas, Date dataInicial, Date dataFinal, MetaControleContabil meta) throws ExceptionIndiceEconomico {
        try {
            if ((expressao == null) || expressao.isEmpty()) {
                return 0.0;
            }
            List tokens = ToolString.getReplaceTokens(expressao);
            Map valores = new HashMap();
            for (Object o : tokens) {
                StringToken token = (StringToken) o;
                valores.put(token.getChave(), getFixedValueMeta(token.getChave(), dataInicial, dataFinal, linhas, meta));
            }
            return ToolJepExpressionParser.evaluate(expressao, valores);
        } catch (ExceptionJEPParser ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.EXPRESSAO_INVALIDA, expressao);
        }
    }

    /**
     * Runs the current-period pass and copies each line into a new result row. When asked, it runs
     * two more passes over the same line objects for the earlier windows.
     */
    private List<LinhasIndiceEcoCalculado> getValores(IndiceEconomico indiceEconomico, Date dataInicial, Date dataFinal, EnumConstantsMentorSimNao imprimirDataAnteriores, Date dataInUmAnoAnterior, Date dataFimUmAnoAnterior, Date dataInDoisAnosAnteriores, Date dataFimDoisAnosAnteriores, EnumConstantsTipoSaldoNormEnc tipoRel, GrupoEmpresa grupoEmpresa, MetaControleContabil meta) throws ExceptionIndiceEconomico {
        // The snapshot must be taken before the first pass, since that pass replaces entered
        // values with their sign-adjusted results.
        Map<LinhasIndiceEconomico, Double[]> informados = getValoresInformados(indiceEconomico.getLinhas());
        List lista = getValuesFromRows(indiceEconomico.getLinhas(), dataInicial, dataFinal, grupoEmpresa, tipoRel, meta);
        List<LinhasIndiceEcoCalculado> maps = new ArrayList();

        for (Object o : lista) {
            LinhasIndiceEconomico linha = (LinhasIndiceEconomico) o;
            // Values are read into the row now, before any previous-year pass rewrites the same
            // line objects.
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

        // A null flag or any value other than SIM skips the earlier-year passes.
        if ((imprimirDataAnteriores != null) && (imprimirDataAnteriores == EnumConstantsMentorSimNao.SIM)) {
            // Um ano anterior
            restaurarValoresInformados(informados);
            // Entered values were just restored, so this pass starts from the user's figures
            // rather than from the current-period results.
            List anoAnterior = getValuesFromRows(indiceEconomico.getLinhas(), dataInUmAnoAnterior, dataFimUmAnoAnterior, grupoEmpresa, tipoRel, meta);
            for (LinhasIndiceEcoCalculado map : maps) {
                for (Object o : anoAnterior) {
                    LinhasIndiceEconomico linha = (LinhasIndiceEconomico) o;
                    // Rows are matched by identifier, not by position. Only the actual value and
                    // the window dates are filled in; the earlier years' goal values are not
                    // copied.
                    if (map.getIdLinhaIndiceEconomico().equals(linha.getIdentificador())) {
                        map.setValorUmAnoAntes(linha.getValor());
                        map.setDataInUmAnoAntes(dataInUmAnoAnterior);
                        map.setDataFimUmAnoAntes(dataFimUmAnoAnterior);
                    }
                }
            }

            // Dois anos anteriores
            restaurarValoresInformados(informados);
            // Restored again, since the one-year pass overwrote the entered values.
            List doisAnosAnteriores = getValuesFromRows(indiceEconomico.getLinhas(), dataInDoisAnosAnteriores, dataFimDoisAnosAnteriores, grupoEmpresa, tipoRel, meta);
            for (LinhasIndiceEcoCalculado map : maps) {
                for (Object o : doisAnosAnteriores) {
                    LinhasIndiceEconomico linha = (LinhasIndiceEconomico) o;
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
     * Records [valor, valorMeta] for each line whose informaValor is 1. IdentityHashMap keys on
     * object identity, so each line object gets its own entry however its equals and hashCode
     * behave, and the restore hits exactly those objects.
     */
    private Map<LinhasIndiceEconomico, Double[]> getValoresInformados(List linhas) {
        Map<LinhasIndiceEconomico, Double[]> informados = new IdentityHashMap<>();
        for (Object o : linhas) {
            LinhasIndiceEconomico linha = (LinhasIndiceEconomico) o;
            if ((linha.getInformaValor() != null) && (linha.getInformaValor() == 1)) {
                informados.put(linha, new Double[]{linha.getValor(), linha.getValorMeta()});
            }
        }
        return informados;
    }

    /**
     * Writes the saved pair back onto the same line objects, undoing the previous pass's overwrite
     * of entered values.
     */
    private void restaurarValoresInformados(Map<LinhasIndiceEconomico, Double[]> informados) {
        for (Map.Entry<LinhasIndiceEconomico, Double[]> e : informados.entrySet()) {
            e.getKey().setValor(e.getValue()[0]);
            e.getKey().setValorMeta(e.getValue()[1]);
        }
    }

    /**
     * Current balance over the date range as an absolute number, so a balance of -500 yields 500;
     * the line's sign or the formula supplies any direction. If no balance is found the result is
     * 0.
     */
    private Double getSaldoAtualConta(Date dataInicial, Date dataFinal, PlanoConta pc, GrupoEmpresa gr) {
        double valor = 0.0;
        SaldoContaContabil saldo = getSaldoContabil(pc.getCodigo(), dataInicial, dataFinal, gr.getIdentificador());
        if (saldo != null) {
            valor = Math.abs(saldo.getSaldoAtual());
        } else {
            valor = 0.0;
        }

        return valor;
    }

    /**
     * Same lookup as above, returning the absolute opening balance.
     */
    private Double getSaldoAnteriorConta(Date dataInicial, Date dataFinal, PlanoConta pc, GrupoEmpresa gr) {
        double valor = 0.0;
        SaldoContaContabil saldo = getSaldoContabil(pc.getCodigo(), dataInicial, dataFinal, gr.getIdentificador());
        if (saldo != null) {
            valor = Math.abs(saldo.getSaldoAnterior());
        } else {
            valor = 0.0;
        }

        return valor;
    }

    /**
     * Same lookup as above, returning the absolute debit total.
     */
    private Double getDebitosConta(Date dataInicial, Date dataFinal, PlanoConta pc, GrupoEmpresa gr) {
        double valor = 0.0;
        SaldoContaContabil saldo = getSaldoContabil(pc.getCodigo(), dataInicial, dataFinal, gr.getIdentificador());
        if (saldo != null) {
            valor = Math.abs(saldo.getValorDebito());
        } else {
            valor = 0.0;
        }

        return valor;
    }

    /**
     * Same lookup as above, returning the absolute credit total.
     */
    private Double getCreditosConta(Date dataInicial, Date dataFinal, PlanoConta pc, GrupoEmpresa gr) {
        double valor = 0.0;
        SaldoContaContabil saldo = getSaldoContabil(pc.getCodigo(), dataInicial, dataFinal, gr.getIdentificador());
        if (saldo != null) {
            valor = Math.abs(saldo.getValorCredito());
        } else {
            valor = 0.0;
        }

        return valor;
    }

    /**
     * Closing mode reads the balance position at a single date, and the result is again made
     * absolute.
     */
    private Double getSaldoEncerramentoConta(Date data, PlanoConta pc, GrupoEmpresa gr) {
        SaldoContaContabil s = getSaldo(data, pc, gr);
        return Math.abs(s.getSaldoAtual());
    }

    private Double getDebitosEncerramentoConta(Date data, PlanoConta pc, GrupoEmpresa gr) {
        SaldoContaContabil s = getSaldo(data, pc, gr);
        return Math.abs(s.getValorDebito());
    }

    private Double getCreditosEncerramentoConta(Date data, PlanoConta pc, GrupoEmpresa gr) {
        SaldoContaContabil s = getSaldo(data, pc, gr);
        return Math.abs(s.getValorCredito());
    }

    private Double getSaldoAnteriorEncerramentoConta(Date data, PlanoConta pc, GrupoEmpresa gr) {
        SaldoContaContabil s = getSaldo(data, pc, gr);
        return Math.abs(s.getSaldoAnterior());
    }

    /**
     * Token grammar: a prefix, then everything after the first underscore as the argument. The
     * value comes back as a string for the parser. In linha_N, N is the position in the
     * already-sorted list (1-based), not the line's indice value, so linha_3 reads the third
     * sorted line. A non-numeric N raises NumberFormatException from Integer.valueOf.
     */
    public Object getFixedValue(String chave, Date dataInicial, Date dataFinal, List<LinhasIndiceEconomico> linhas, GrupoEmpresa gr, EnumConstantsTipoSaldoNormEnc tipoRel) throws ExceptionIndiceEconomico {
        if (chave.startsWith("linha")) {//valor da linha
            String linha = chave.substring(chave.indexOf("_") + 1);
            Integer index = Integer.valueOf(linha);
            if ((index < 1) || (index > linhas.size())) {
                throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.LINHA_INDICE_INVALIDO, chave);
            }
            LinhasIndiceEconomico ind = linhas.get(index - 1);
            Double valor = ind.getValor();
            valor = (valor == null ? 0.0 : valor);
            System.out.println("Linha:" + linha + " Saldo: " + valor);
            return valor.toString();
        } else if (chave.startsWith("saldo.anterior.pc")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            Double saldo = getSaldoPCAnterior(getPlanoConta(codigoPC), dataInicial, dataFinal, gr, tipoRel);
            saldo = (saldo == null ? 0.0 : saldo);
            System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
            return saldo.toString();
        } else if (chave.startsWith("creditos.pc")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            Double saldo = getCreditosPC(getPlanoConta(codigoPC), dataInicial, dataFinal, gr, tipoRel);
            saldo = (saldo == null ? 0.0 : saldo);
            System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
            return saldo.toString();
        } else if (chave.startsWith("debitos.pc")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            Double saldo = getDebitosPC(getPlanoConta(codigoPC), dataInicial, dataFinal, gr, tipoRel);
            saldo = (saldo == null ? 0.0 : saldo);
            System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
            return saldo.toString();
        } else if (chave.startsWith("plano.conta")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            Double saldo = getSaldoPC(getPlanoConta(codigoPC), dataInicial, dataFinal, gr, tipoRel);
            saldo = (saldo == null ? 0.0 : saldo);
            System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
            return saldo.toString();
        } else {
            // Any key matching none of the five prefixes is rejected with TOKEN_FORMULA_INVALIDO.
            throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.TOKEN_FORMULA_INVALIDO, chave);
        }
    }

    /**
     * Same token grammar as getFixedValue, but the values come from the goal. For linha tokens,
     * NaN and infinite goals are zeroed so they cannot spread through later formulas.
     */
    private Object getFixedValueMeta(String chave, Date dataInicial, Date dataFinal, List<LinhasIndiceEconomico> linhas, MetaControleContabil meta) throws ExceptionIndiceEconomico {
        if (chave.startsWith("linha")) {//valor da linha
            String linha = chave.substring(chave.indexOf("_") + 1);
            Integer index = Integer.valueOf(linha);
            if ((index < 1) || (index > linhas.size())) {
                throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.LINHA_INDICE_INVALIDO, chave);
            }
            LinhasIndiceEconomico ind = linhas.get(index - 1);
            Double valor = ind.getValorMeta();
            if (valor == null) {
                valor = 0.0;
            } else if (valor.isNaN() || valor.isInfinite()) {
                valor = 0.0;
            }
            System.out.println("Linha:" + linha + " Saldo: " + valor);
            return valor.toString();
        } else if (chave.startsWith("saldo.anterior.pc")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = getPlanoConta(codigoPC);
            // The goal rows' tipoValor codes used here are debits 0, credits 1, opening balance 2
            // and current balance 3. The account is still looked up, so an unknown code fails even
            // when no goal is given.
            Double saldo = getMetaContabilGerencial(pc, (short) 2, dataInicial, dataFinal, meta);
            saldo = (saldo == null ? 0.0 : saldo);
            System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
            return saldo.toString();
        } else if (chave.startsWith("creditos.pc")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = getPlanoConta(codigoPC);
            Double saldo = getMetaContabilGerencial(pc, (short) 1, dataInicial, dataFinal, meta);
            saldo = (saldo == null ? 0.0 : saldo);
            System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
            return saldo.toString();
        } else if (chave.startsWith("debitos.pc")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = getPlanoConta(codigoPC);
            Double saldo = getMetaContabilGerencial(pc, (short) 0, dataInicial, dataFinal, meta);
            saldo = (saldo == null ? 0.0 : saldo);
            System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
            return saldo.toString();
        } else if (chave.startsWith("plano.conta")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = getPlanoConta(codigoPC);
            Double saldo = getMetaContabilGerencial(pc, (short) 3, dataInicial, dataFinal, meta);
            saldo = (saldo == null ? 0.0 : saldo);
            System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
            return saldo.toString();
        } else {
            throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.TOKEN_FORMULA_INVALIDO, chave);
        }
    }

    /**
     * Throws PLANO_CONTAS_NAO_EXISTE with the code when the plan-of-accounts lookup finds nothing.
     */
    private PlanoConta getPlanoConta(String codigoPC) throws ExceptionIndiceEconomico {
        PlanoConta pc = servicePlanoConta.findByCodigo(codigoPC);
        if (pc == null) {
            throw new ExceptionIndiceEconomico(EnumExcepIndiceEconomico.PLANO_CONTAS_NAO_EXISTE, codigoPC);
        }
        return pc;
    }

    /**
     * TIPO_SALDO_NORMAL queries the range; any other mode, null included, reads the closing
     * position at dataFinal and ignores dataInicial. The three methods below follow the same rule.
     */
    private Double getSaldoPC(PlanoConta planoConta, Date dataInicial, Date dataFinal, GrupoEmpresa gr, EnumConstantsTipoSaldoNormEnc tipoRel) {
        if (tipoRel == EnumConstantsTipoSaldoNormEnc.TIPO_SALDO_NORMAL) {
            return getSaldoAtualConta(dataInicial, dataFinal, planoConta, gr);
        } else {
            return getSaldoEncerramentoConta(dataFinal, planoConta, gr);
        }
    }

    private Double getSaldoPCAnterior(PlanoConta planoConta, Date dataInicial, Date dataFinal, GrupoEmpresa gr, EnumConstantsTipoSaldoNormEnc tipoRel) {
        if (tipoRel == EnumConstantsTipoSaldoNormEnc.TIPO_SALDO_NORMAL) {
            return getSaldoAnteriorConta(dataInicial, dataFinal, planoConta, gr);
        } else {
            return getSaldoAnteriorEncerramentoConta(dataFinal, planoConta, gr);
        }
    }

    private Double getDebitosPC(PlanoConta planoConta, Date dataInicial, Date dataFinal, GrupoEmpresa gr, EnumConstantsTipoSaldoNormEnc tipoRel) {
        if (tipoRel == EnumConstantsTipoSaldoNormEnc.TIPO_SALDO_NORMAL) {
            return getDebitosConta(dataInicial, dataFinal, planoConta, gr);
        } else {
            return getDebitosEncerramentoConta(dataFinal, planoConta, gr);
        }
    }

    private Double getCreditosPC(PlanoConta planoConta, Date dataInicial, Date dataFinal, GrupoEmpresa gr, EnumConstantsTipoSaldoNormEnc tipoRel) {
        if (tipoRel == EnumConstantsTipoSaldoNormEnc.TIPO_SALDO_NORMAL) {
            return getCreditosConta(dataInicial, dataFinal, planoConta, gr);
        } else {
            return getCreditosEncerramentoConta(dataFinal, planoConta, gr);
        }
    }

    /**
     * Sorts the caller's list in place by indice, ascending. Collections.sort is stable, so lines
     * with equal indice keep their relative order.
     */
    private void orderLinhas(List<LinhasIndiceEconomico> linhas) {
        Collections.sort(linhas, (LinhasIndiceEconomico o1, LinhasIndiceEconomico o2) -> o1.getIndice().compareTo(o2.getIndice()));
    }

    /**
     * A null goal yields 0. The first goal row whose account equals the given one and whose
     * tipoValor equals the requested code wins; later matches are ignored. No match yields 0.
     */
    private double getMetaContabilGerencial(PlanoConta planoContaCont, Short tipoSaldo, Date dataInicial, Date dataFinal, MetaControleContabil meta) {
        if (meta == null) {
            return 0.0;
        }
        for (MetaControleContLinha mt : meta.getMetasLinhas()) {
            if (mt.getPlanoConta().equals(planoContaCont)) {
                if ((mt.getTipoValor() != null) && mt.getTipoValor().equals(tipoSaldo)) {
                    return filtraSomaValores(mt.getValoresLinhas(), dataInicial, dataFinal);
                }
            }
        }
        return 0.0;
    }

    /**
     * Adds the goal values whose period has both its start and its end inside the window, as
     * judged by ToolDate.dateBetween. With monthly periods and a window of Jan 1 to Mar 31, three
     * months are summed, and a period crossing the window edge is left out entirely.
     */
    private double filtraSomaValores(List<MetaControleContLinhaVlr> valoresLinhas, Date dataInicial, Date dataFinal) {
        double soma = 0.0;
        for (MetaControleContLinhaVlr vlr : valoresLinhas) {
            if ((vlr.getIntervaloControleContPer() != null) && ToolDate.dateBetween(vlr.getIntervaloControleContPer().getDataInicial(), dataInicial, dataFinal) && ToolDate.dateBetween(vlr.getIntervaloControleContPer().getDataFinal(), dataInicial, dataFinal)) {
                soma = soma + vlr.getValorMeta();
            }
        }
        return soma;
    }

    /**
     * Range-based lookup of the general balance type for one account code and company group.
     */
    private SaldoContaContabil getSaldoContabil(String codigo, Date dataInicial, Date dataFinal, Long idGrupoEmpresa) {
        return serviceSaldoConta.findSaldoContaUnica(null, null, codigo, dataInicial, dataFinal, idGrupoEmpresa, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
    }

    /**
     * Closing-mode lookup of the general balance type as of a single date.
     */
    private SaldoContaContabil getSaldo(Date data, PlanoConta pc, GrupoEmpresa gr) {
        return serviceSaldoConta.findSaldoContaUnicaEncerramento(null, null, pc.getCodigo(), data, gr.getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
    }

    /**
     * Moves the date back by whole years, keeping month, day and time. The calendar is lenient, so
     * subtracting one year from Feb 29, 2024 gives Feb 29, 2023, which rolls over to Mar 1, 2023.
     */
    private Date getDataAno(Date dataInicialP, int anos) {
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(dataInicialP);
        calendario.set(GregorianCalendar.YEAR, calendario.get(GregorianCalendar.YEAR) - anos);
        return calendario.getTime();
    }

}
