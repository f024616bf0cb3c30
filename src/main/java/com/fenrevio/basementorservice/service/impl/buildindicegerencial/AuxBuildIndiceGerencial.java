/*
 * Computes the realized, provisioned and target values of every row of a management index, then
 * optionally drops rows whose realized value is zero. Rows are sorted by indice and walked in that
 * order while three running sums are kept. A row takes a typed-in value, a formula result, or, for
 * subtotal rows, the running sums. Before a formula is evaluated, cost-center variables in account
 * tokens are rewritten to cost-center codes. Each token is then resolved three times: against row
 * values, management account balances, target records, value-account balances, open variables or
 * the previous index. Whole-range account balances are queried once and cached in
 * saldosContasGerenciais.
 */
package com.fenrevio.basementorservice.service.impl.buildindicegerencial;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.impl.SaldoContaGerencial;
import com.fenrevio.basementor.model.impl.SaldoContaValores;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.LinhasIndiceGerencial;
import com.fenrevio.basementor.model.vo.MetaControleGerLinha;
import com.fenrevio.basementor.model.vo.MetaControleGerLinhaVlr;
import com.fenrevio.basementor.model.vo.MetaControleGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.indicegerencial.EnumExcepIndiceGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.indicegerencial.ExceptionIndiceGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorservice.service.interfaces.ServiceCentroCusto;
import com.fenrevio.basementorservice.service.interfaces.ServiceContaValores;
import com.fenrevio.basementorservice.service.interfaces.ServicePlanoContaGerencial;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoContaGerencial;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoContaValores;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.jep.ToolJepExpressionParser;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Helper que servirá para construir valores resultantes para o objeto IndiceGerencial.
 *
 */
public class AuxBuildIndiceGerencial {

    //Services
    ServicePlanoContaGerencial servicePCGerencial = ConfApplicationContext.getBean(ServicePlanoContaGerencial.class);
    /**
     * Like the field above, each service is fetched from ConfApplicationContext when the object is
     * built, so the context must be ready before any instance is created.
     */
    ServiceCentroCusto serviceCentroCusto = ConfApplicationContext.getBean(ServiceCentroCusto.class);
    ServiceContaValores serviceContaValores = ConfApplicationContext.getBean(ServiceContaValores.class);
    ServiceSaldoContaValores serviceSaldoContaValores = ConfApplicationContext.getBean(ServiceSaldoContaValores.class);
    ServiceSaldoContaGerencial serviceSaldoContaGerencial = ConfApplicationContext.getBean(ServiceSaldoContaGerencial.class);
    //Valores meta
    private final MetaControleGerencial valoresMeta;
    //Private
    private List<SaldoContaGerencial> saldosContasGerenciais;
    /**
     * Index whose rows are computed; initValuesSaldoLinhas sorts, fills and replaces its row list
     * and returns this same object.
     */
    private final IndiceGerencial indiceGerencial;
    /**
     * Index of the previous period; a null value makes valor.linha.acumulada tokens read 0.0 and
     * lets valor.inicial.conta tokens read the opening value-account balance.
     */
    private final IndiceGerencial indiceGerencialAnterior;
    /**
     * Period bounds: both go into every balance query, the day before dataInicial is the date used
     * for value-account balances, and a target value counts only when its interval falls between
     * them.
     */
    private final Date dataInicial;
    private final Date dataFinal;
    /**
     * Company and provisioned ranges are passed unchanged as lower and upper bounds to every
     * management balance query.
     */
    private final Long idEmpInicial;
    private final Long idEmpFinal;
    private final Short provisionadoInicial;
    private final Short provisionadoFinal;
    /**
     * tipoLancamento is converted through EnumTipoLancamentoCTBGerencial.get on each query, while
     * tipoData is passed as is.
     */
    private final Short tipoLancamento;
    private final Short tipoData;
    /**
     * Each map holds a String under VARIAVEL and a CentroCusto under VALOR; matching compares
     * VARIAVEL with the cost-center part of an account token, so every entry needs a non-null
     * VARIAVEL.
     */
    private final List<HashMap> variaveisCentroCusto;
    /**
     * Each map holds a String under VARIAVEL and a Double under VALOR, the values for tokens that
     * start with var.
     */
    private final List<HashMap> variaveisAbertas;
    private static final Logger logger = Logger.getLogger(AuxBuildIndiceGerencial.class);
    /**
     * When equal to 1, verificarIndices keeps only rows whose realized value is non-zero; null or
     * any other value keeps every row.
     */
    private final Short naoImprimirValorZerado;

    /**
     * A null saldosContasGerenciais is accepted and causes getSaldos to query the whole account
     * range on first use; passing a loaded list skips that query.
     */
    public AuxBuildIndiceGerencial(MetaControleGerencial valoresMeta,
                                   List<SaldoContaGerencial> saldosContasGerenciais,
                                   IndiceGerencial indiceGerencial,
                                   IndiceGerencial anterior,
                                   Date dataInicial,
                                   Date dataFinal,
                                   Long idEmpInicial,
                                   Long idEmpFinal,
                                   Short provisionadoInicial,
                                   Short provisionadoFinal,
                                   Short tipoLancamento,
                                   Short tipoData,
                                   List<HashMap> variaveisCentroCusto,
                                   List<HashMap> variaveisAbertas,
                                   Short naoImprimirValorZerado) {
        this.valoresMeta = valoresMeta;
        this.saldosContasGerenciais = saldosContasGerenciais;
        this.indiceGerencial = indiceGerencial;
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;
        this.idEmpInicial = idEmpInicial;
        this.idEmpFinal = idEmpFinal;
        this.provisionadoInicial = provisionadoInicial;
        this.provisionadoFinal = provisionadoFinal;
        this.tipoLancamento = tipoLancamento;
        this.tipoData = tipoData;
        this.variaveisCentroCusto = variaveisCentroCusto;
        this.variaveisAbertas = variaveisAbertas;
        this.indiceGerencialAnterior = anterior;
        this.naoImprimirValorZerado = naoImprimirValorZerado;
    }

    /**
     * Entry point: values are computed for all rows first and filtering comes last, so formulas
     * can still reference rows that will be dropped.
     */
    public IndiceGerencial initValuesSaldoLinhas() throws ExceptionIndiceGerencial {
        List linhas = indiceGerencial.getLinhas();
        // The sort inside getValuesFromRows reorders the index's own list in place, so position N
        // in linha_N tokens means the Nth row by indice.
        linhas = getValuesFromRows(linhas);
        // The list from verificarIndices becomes the index's rows, so filtered rows are no longer
        // reachable from the returned index.
        List indices = verificarIndices(linhas);
        indiceGerencial.setLinhas(indices);
        return indiceGerencial;
    }

    /**
     * Walks the sorted rows once, keeping running sums of realized, target and provisioned values.
     * A linha_N token reads whatever row N holds at that moment. Rows earlier in the order already
     * carry their computed, signed values, while later rows still hold their stored ones. Any
     * ExceptionIndiceGerencial from token resolution or evaluation stops the walk, leaving earlier
     * rows already changed.
     */
    @SuppressWarnings("static-access")
    private List getValuesFromRows(List linhas) throws ExceptionIndiceGerencial {
        orderLinhas(linhas);
        // One-based count reported in error messages; subtotal rows leave through continue before
        // the increment, so it counts only non-subtotal rows.
        int contLinha = 1;
        double somaReal = 0;
        double somaProv = 0;
        double somaMeta = 0;
        for (Object o : linhas) {
            LinhasIndiceGerencial currentLinha = (LinhasIndiceGerencial) o;
            System.out.println("Linha " + contLinha + " = " + currentLinha.getDescricao());
            Double valorReal = 0.0;
            Double valorProv = 0.0;
            Double valorMeta = 0.0;

            // sinal 2 marks a subtotal: it takes the running sums as they stand and adds nothing
            // to them. The sums are never reset, so a later subtotal includes everything before an
            // earlier one. Example: rows +100 and sinal 1 with 30 give a subtotal valor of 70.
            if (currentLinha.getSinal() == 2) {
                currentLinha.setValor(somaReal);
                currentLinha.setValorProvisionado(somaProv);
                currentLinha.setValorMeta(somaMeta);
                currentLinha.setDifMetaReal(somaMeta - somaReal);
                currentLinha.setDifMetaRealProv(somaMeta - (somaProv + somaReal));
                continue;
            }

            // A typed-in value feeds all three figures alike; a non-blank formula below overrides
            // it.
            if (currentLinha.getInformaValor() != null && currentLinha.getInformaValor() == 1) {
                valorReal = currentLinha.getValor();
                valorMeta = currentLinha.getValor();
                valorProv = currentLinha.getValor();
            }

            // The cost-center rewrite runs once and the three evaluations share the result; they
            // differ only in how row and account tokens are resolved.
            if (currentLinha.getExpressao() != null && currentLinha.getExpressao().trim().length() > 0) {
                String expressao = getReplaceCentroCustoExpressao(currentLinha.getExpressao(), linhas);
                valorReal = getTotalFormula(expressao, linhas, contLinha);
                valorMeta = getTotalFormulaMeta(expressao, linhas, contLinha);
                valorProv = getTotalFormulaProvisionado(expressao, linhas, contLinha);
            }
            // sinal 1 means subtract: the sums drop and the stored values are negated, while any
            // other non-subtotal sign adds. Example: a formula giving 30 with sinal 1 moves
            // somaReal from 100 to 70 and stores valor -30.
            somaReal = currentLinha.getSinal() == 1 ? somaReal - valorReal : somaReal + valorReal;
            somaMeta = currentLinha.getSinal() == 1 ? somaMeta - valorMeta : somaMeta + valorMeta;
            somaProv = currentLinha.getSinal() == 1 ? somaProv - valorProv : somaProv + valorProv;
            valorReal = currentLinha.getSinal() == 1 ? -1 * valorReal : valorReal;
            valorMeta = currentLinha.getSinal() == 1 ? -1 * valorMeta : valorMeta;
            valorProv = currentLinha.getSinal() == 1 ? -1 * valorProv : valorProv;

            // The row's stored values are overwritten here, and later rows that reference it
            // through linha_N read these signed figures.
            currentLinha.setValor(valorReal);
            currentLinha.setValorMeta(valorMeta);
            currentLinha.setValorProvisionado(valorProv);
            currentLinha.setValorRealProvisionado(valorProv + valorReal);
            // Percent by which the realized value departs from the target, by absolute ratio.
            // Example: real -30 and target -40 give (0.75 - 1) * 100 = -25. A zero target yields 0
            // instead of dividing.
            if (valorMeta != 0) {
                currentLinha.setPercMetaRealizado((Math.abs(valorReal / valorMeta) - 1) * 100);
                currentLinha.setPercMetaRealizadoProv((Math.abs((valorProv + valorReal) / valorMeta) - 1) * 100);
            } else {
                currentLinha.setPercMetaRealizado(0.0);
                currentLinha.setPercMetaRealizadoProv(0.0);
            }
            // Differences are target minus realized, and target minus realized plus provisioned,
            // using the signed values.
            currentLinha.setDifMetaReal(valorMeta - valorReal);
            currentLinha.setDifMetaRealProv(valorMeta - (valorProv + valorReal));
            contLinha++;
        }
        return linhas;
    }

    /**
     * Sorts in place by indice through compareTo, so every row must have a non-null indice.
     */
    private void orderLinhas(List<LinhasIndiceGerencial> linhas) {
        Collections.sort(linhas, (Object o1, Object o2) -> ((LinhasIndiceGerencial) o1).getIndice().compareTo(((LinhasIndiceGerencial) o2).getIndice()));
    }

    /**
     * Chaves:
     * var_5 | var_7 e etc
     */
    private String getReplaceCentroCustoExpressao(String expressao, List<LinhasIndiceGerencial> linhas) {
        // Rewrites account tokens whose cost-center part is a variable name into that cost
        // center's code, so the later lookups go straight to the code. Example:
        // plano.conta_000000001_var_5, with var_5 bound to a cost center whose code is C, becomes
        // plano.conta_000000001_C. The lookarounds in the replacement keep a key from matching
        // inside a longer token.
        List token = ToolString.getReplaceTokens(expressao);
        HashMap m = new HashMap();
        for (Object o : token) {
            StringToken sk = (StringToken) o;
            String valorCentroCustoVariavel = getReplaceExpressao(sk.getChave(), linhas);
            // Null means nothing to rewrite: the token is not an account token, has no cost-center
            // part, already names a nine-digit code, or names an unknown variable.
            if (valorCentroCustoVariavel != null) {
                // Every whole occurrence of the key in the expression is replaced, taken literally.
                expressao = expressao.replaceAll("(?<![\\w.])" + Pattern.quote(sk.getChave()) + "(?!\\w)",
                        Matcher.quoteReplacement(valorCentroCustoVariavel));
            }
        }
        return expressao;
    }

    /**
     * Splits at the first underscore to get the account part, and at the next one to get the
     * cost-center part. Example: plano.conta_000000001_var_5 gives codigoPC 000000001_var_5, aux
     * 9, centroCusto var_5 and temp chave.substring(0, 12 + 9) = plano.conta_000000001.
     */
    private String getReplaceExpressao(String chave, List<LinhasIndiceGerencial> linhas) {
        if (chave.startsWith("plano.conta")) {
            String temp = chave;
            //plano.conta_000000001_000000003, plano.conta_000000001_var_5
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            String centroCusto = null;
            // A key with no second underscore leaves centroCusto null, so getTextoCentroCusto
            // returns null and the token is left alone.
            if (codigoPC.indexOf("_") > 0) {
                int aux = codigoPC.indexOf("_");
                centroCusto = codigoPC.substring(aux + 1);
                temp = chave.substring(0, chave.indexOf("_") + 1 + aux);
            }
            String cc = getTextoCentroCusto(centroCusto);
            if (cc != null) {
                return temp + "_" + cc;
            }
        }
        return null;
    }

    /**
     * Returns the code of the cost center bound to a variable name; it returns null for null
     * input, for no match, and for a nine-digit numeric string, which is already treated as a
     * code.
     */
    private String getTextoCentroCusto(String centroCusto) {
        if (centroCusto != null) {
            Boolean isCodigo = true;
            try {
                // The parsed number is discarded; only whether parsing throws decides isCodigo.
                Long codigo = Long.parseLong(centroCusto);
            } catch (NumberFormatException ex) {
                isCodigo = false;
            }
            if (centroCusto.trim().length() == 9 && isCodigo) {
                return null;
            }
            for (HashMap h : variaveisCentroCusto) {
                String variavel = (String) h.get("VARIAVEL");
                if (variavel.equals(centroCusto)) {
                    return ((CentroCusto) h.get("VALOR")).getCodigo();
                }
            }
        }
        return null;
    }

    /**
     *
     * @param expressao
     * @param linhas
     * @return Faz a substituição das variaveis por valores numericos.
     */
    private Double getTotalFormula(String expressao, List linhas, int contLinha) throws ExceptionIndiceGerencial {
        // Builds a token-to-value map from getFixedValue and evaluates the expression with
        // ToolJepExpressionParser; any parser failure becomes EXPRESSAO_INVALIDA carrying the
        // expression text.
        List token = ToolString.getReplaceTokens(expressao);
        HashMap m = new HashMap();
        for (Object o : token) {
            StringToken sk = (StringToken) o;
            m.put(sk.getChave(), getFixedValue(sk.getChave(), linhas, contLinha));
        }
        try {
            return ToolJepExpressionParser.evaluate(expressao, m);
        } catch (ExceptionJEPParser ex) {
            throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.EXPRESSAO_INVALIDA, ex, new Object[]{expressao});
        }
    }

    /**
     * Same evaluation as getTotalFormula, but tokens come from getFixedValueProvisao, so row and
     * account tokens use provisioned figures.
     */
    private Double getTotalFormulaProvisionado(String expressao, List linhas, int contLinha) throws ExceptionIndiceGerencial {
        List token = ToolString.getReplaceTokens(expressao);
        HashMap m = new HashMap();
        for (Object o : token) {
            StringToken sk = (StringToken) o;
            m.put(sk.getChave(), getFixedValueProvisao(sk.getChave(), linhas, contLinha));
        }
        try {
            return ToolJepExpressionParser.evaluate(expressao, m);
        } catch (ExceptionJEPParser ex) {
            throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.EXPRESSAO_INVALIDA, ex, new Object[]{expressao});
        }
    }

    /**
     * Same evaluation again with getFixedValueMeta, so row and account tokens use target figures,
     * while the other token kinds resolve exactly as in the realized evaluation.
     */
    private Double getTotalFormulaMeta(String expressao, List linhas, int contLinha) throws ExceptionIndiceGerencial {
        List token = ToolString.getReplaceTokens(expressao);
        HashMap m = new HashMap();
        for (Object o : token) {
            StringToken sk = (StringToken) o;
            m.put(sk.getChave(), getFixedValueMeta(sk.getChave(), linhas, contLinha));
        }
        try {
            return ToolJepExpressionParser.evaluate(expressao, m);
        } catch (ExceptionJEPParser ex) {
            throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.EXPRESSAO_INVALIDA, ex, new Object[]{expressao});
        }
    }

    /**
     * Resolves one token to a value string by prefix for the realized evaluation.
     * var.fixa.saldo.conta must be tested before the plain var branch because it also starts with
     * var. Any unknown prefix raises TOKEN_FORMULA_INVALIDO.
     */
    @SuppressWarnings("static-access")
    private Object getFixedValue(String chave, List<LinhasIndiceGerencial> linhas, int contLinha) throws ExceptionIndiceGerencial, ExceptionIndiceGerencial {
        if (chave.startsWith("linha")) {
            String linha = chave.substring(chave.indexOf("_") + 1);
            // The text after the first underscore must parse as an integer, or a
            // NumberFormatException escapes; N is one-based, so linha_1 is the first sorted row.
            Integer index = new Integer(linha);
            if (index > linhas.size()) {
                throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.LINHA_INDICE_INVALIDO, new Object[]{chave});
            }
            // A null stored value reads as 0, and the result is returned as a string like every
            // other token value.
            LinhasIndiceGerencial ind = linhas.get(index - 1);
            Double valor = ind.getValor();
            valor = (valor == null) ? 0 : valor;
            return valor.toString();
        } else if (chave.startsWith("plano.conta")) {
            //plano.conta_000000001_var_10, plano.conta_000000001_000000003, plano.conta_000000001
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            String centroCusto = null;
            if (codigoPC.indexOf("_") > 0) {
                int aux = codigoPC.indexOf("_");
                centroCusto = codigoPC.substring(aux + 1);
                codigoPC = codigoPC.substring(0, aux);
            }
            PlanoContaGerencial pc = getPlanoConta(codigoPC);
            CentroCusto cc = getCentroCusto(centroCusto);
            // An unknown account also raises CENTRO_CUSTO_NAO_EXISTE, with the row count and the
            // cost-center part, which is null when the token had none.
            if (pc == null) {
                throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.CENTRO_CUSTO_NAO_EXISTE, new Object[]{contLinha, centroCusto});
            }
            // A cost-center part that resolves to nothing is an error; no cost-center part at all
            // sums the account over the cached whole-range balances.
            if (centroCusto != null && centroCusto.length() > 0) {
                if (cc == null) {
                    throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.CENTRO_CUSTO_NAO_EXISTE, new Object[]{contLinha, centroCusto});
                }
            }
            Double saldo = getSaldoContabilGerencialRealizado(pc, cc);
            saldo = (saldo == null) ? 0 : saldo;
            return saldo.toString();
        } else if (chave.startsWith("var.fixa.saldo.conta")) {
            // Balance of the value account whose identifier follows the first underscore, taken on
            // the day before dataInicial.
            return getSaldoContaValores(chave);
        } else if (chave.startsWith("var")) {
            // Open variable taken from variaveisAbertas; an unmatched name yields null in the map.
            return getResultVariavelAberta(chave);
        } else if (chave.startsWith("valor.linha.acumulada")) {
            // Realized value of the same-indice row in the previous index.
            return getResultLinhaAcumulada(chave);
        } else if (chave.startsWith("valor.inicial.conta")) {
            // Opening value-account balance, read only when there is no previous index.
            return getResultValorInicialSaldoContaValores(chave);
        } else {
            throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.TOKEN_FORMULA_INVALIDO, new Object[]{chave});
        }
    }

    /**
     * Mirrors getFixedValue, except that linha_N reads getValorProvisionado and account tokens sum
     * provisioned balances.
     */
    private Object getFixedValueProvisao(String chave, List<LinhasIndiceGerencial> linhas, int contLinha) throws ExceptionIndiceGerencial {
        if (chave.startsWith("linha")) {
            String linha = chave.substring(chave.indexOf("_") + 1);
            Integer index = new Integer(linha);
            if (index > linhas.size()) {
                throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.LINHA_INDICE_INVALIDO, new Object[]{chave});
            }
            LinhasIndiceGerencial ind = linhas.get(index - 1);
            Double valor = ind.getValorProvisionado();
            valor = (valor == null) ? 0 : valor;
            return valor.toString();
        } else if (chave.startsWith("plano.conta")) {
            //plano.conta_000000001_var_10, plano.conta_000000001_000000003, plano.conta_000000001
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            String centroCusto = null;
            if (codigoPC.indexOf("_") > 0) {
                int aux = codigoPC.indexOf("_");
                centroCusto = codigoPC.substring(aux + 1);
                codigoPC = codigoPC.substring(0, aux);
            }
            PlanoContaGerencial pc = getPlanoConta(codigoPC);
            CentroCusto cc = getCentroCusto(centroCusto);
            if (pc == null) {
                throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.CENTRO_CUSTO_NAO_EXISTE, new Object[]{contLinha, centroCusto});
            }
            if (centroCusto != null && centroCusto.length() > 0) {
                if (cc == null) {
                    throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.CENTRO_CUSTO_NAO_EXISTE, new Object[]{contLinha, centroCusto});
                }
            }
            Double saldo = getSaldoContabilGerencialProvisionado(pc, cc);
            saldo = (saldo == null) ? 0 : saldo;
            return saldo.toString();
        } else if (chave.startsWith("var.fixa.saldo.conta")) {
            return getSaldoContaValores(chave);
        } else if (chave.startsWith("var")) {
            return getResultVariavelAberta(chave);
        } else if (chave.startsWith("valor.linha.acumulada")) {
            return getResultLinhaAcumulada(chave);
        } else if (chave.startsWith("valor.inicial.conta")) {
            return getResultValorInicialSaldoContaValores(chave);
        } else {
            throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.TOKEN_FORMULA_INVALIDO, new Object[]{chave});
        }
    }

    /**
     * Mirrors getFixedValue, except that linha_N reads getValorMeta and account tokens sum target
     * values from valoresMeta instead of querying balances.
     */
    private String getFixedValueMeta(String chave, List<LinhasIndiceGerencial> linhas, int contLinha) throws ExceptionIndiceGerencial {
        if (chave.startsWith("linha")) {
            String linha = chave.substring(chave.indexOf("_") + 1);
            Integer index = new Integer(linha);
            if (index > linhas.size()) {
                throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.LINHA_INDICE_INVALIDO, new Object[]{chave});
            }
            LinhasIndiceGerencial ind = linhas.get(index - 1);
            Double valor = ind.getValorMeta();
            valor = (valor == null) ? 0 : valor;
            return valor.toString();
        } else if (chave.startsWith("plano.conta")) {
            //plano.conta_000000001_var_10, plano.conta_000000001_000000003, plano.conta_000000001
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            String centroCusto = null;
            if (codigoPC.indexOf("_") > 0) {
                int aux = codigoPC.indexOf("_");
                centroCusto = codigoPC.substring(aux + 1);
                codigoPC = codigoPC.substring(0, aux);
            }
            PlanoContaGerencial pc = getPlanoConta(codigoPC);
            CentroCusto cc = getCentroCusto(centroCusto);
            if (pc == null) {
                throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.CENTRO_CUSTO_NAO_EXISTE, new Object[]{contLinha, centroCusto});
            }
            if (centroCusto != null && centroCusto.length() > 0) {
                if (cc == null) {
                    throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.CENTRO_CUSTO_NAO_EXISTE, new Object[]{contLinha, centroCusto});
                }
            }
            Double saldo = getMetaContabilGerencial(pc, cc);
            saldo = (saldo == null) ? 0 : saldo;
            return saldo.toString();
        } else if (chave.startsWith("var.fixa.saldo.conta")) {
            return getSaldoContaValores(chave);
        } else if (chave.startsWith("var")) {
            return getResultVariavelAberta(chave);
        } else if (chave.startsWith("valor.linha.acumulada")) {
            return getResultLinhaAcumulada(chave);
        } else if (chave.startsWith("valor.inicial.conta")) {
            return getResultValorInicialSaldoContaValores(chave);
        } else {
            throw new ExceptionIndiceGerencial(EnumExcepIndiceGerencial.TOKEN_FORMULA_INVALIDO, new Object[]{chave});
        }
    }

    /**
     * Lazy whole-range load: the first call queries all accounts between the two fixed code bounds
     * for the instance's filters, and every later call reuses that list.
     */
    private List<SaldoContaGerencial> getSaldos() {
        if (saldosContasGerenciais == null) {
            saldosContasGerenciais = serviceSaldoContaGerencial.findSaldoGerencial(
                    dataInicial,
                    dataFinal,
                    "010000000000000",
                    "999999999999999",
                    idEmpInicial,
                    idEmpFinal,
                    provisionadoInicial,
                    provisionadoFinal,
                    EnumTipoLancamentoCTBGerencial.get(tipoLancamento),
                    tipoData);
        }
        return saldosContasGerenciais;
    }

    /**
     * With a cost center, balances are queried for that single account and cost center on every
     * call. Without one, the cached list is scanned and entries whose code matches the account's,
     * ignoring case and surrounding spaces, are summed.
     */
    private double getSaldoContabilGerencialRealizado(PlanoContaGerencial pc, CentroCusto cc) {
        double ret = 0;
        List<SaldoContaGerencial> saldos = null;
        //Verifica se possui centro de custo por exemplo: ..._5        
        if (cc != null) {
            saldos = getSaldosPorCentroCusto(pc, cc);
            for (SaldoContaGerencial saldo : saldos) {
                //Realizado
                ret += saldo.getSaldoAtual();
            }
        } else {
            saldos = getSaldos();
            for (SaldoContaGerencial saldo : saldos) {
                if (saldo.getCodigo().trim().equalsIgnoreCase(pc.getCodigo().trim())) {
                    //Realizado
                    ret += saldo.getSaldoAtual();
                }
            }
        }
        return ret;
    }

    /**
     * Passing the same value as both lower and upper bound restricts the query to one account code
     * and one cost-center identifier.
     */
    private List<SaldoContaGerencial> getSaldosPorCentroCusto(PlanoContaGerencial pc, CentroCusto cc) {
        return serviceSaldoContaGerencial.findSaldoGerencial(
                dataInicial,
                dataFinal,
                pc.getCodigo(),
                pc.getCodigo(),
                idEmpInicial,
                idEmpFinal,
                provisionadoInicial,
                provisionadoFinal,
                EnumTipoLancamentoCTBGerencial.get(tipoLancamento),
                tipoData,
                cc.getIdentificador(),
                cc.getIdentificador());
    }

    private PlanoContaGerencial getPlanoConta(String codigoPC) {
        return servicePCGerencial.findByCodigo(codigoPC);
    }

    /**
     * A nine-digit numeric string is looked up as a code through serviceCentroCusto; any other
     * text is matched against variaveisCentroCusto, returning the bound CentroCusto itself; null
     * or no match gives null.
     */
    private CentroCusto getCentroCusto(String centroCusto) {
        if (centroCusto != null) {
            Boolean isCodigo = true;
            try {
                Long codigo = Long.parseLong(centroCusto);
            } catch (NumberFormatException ex) {
                isCodigo = false;
            }
            if (centroCusto.trim().length() == 9 && isCodigo) {
                return serviceCentroCusto.findByCodigo(centroCusto);
            }
            for (HashMap h : variaveisCentroCusto) {
                String variavel = (String) h.get("VARIAVEL");
                if (variavel.equals(centroCusto)) {
                    return (CentroCusto) h.get("VALOR");
                }
            }
        }
        return null;
    }

    /**
     * The first target line for this account whose cost center matches wins, with both non-null
     * and equal or both null. A null valoresMeta or no matching line gives 0.
     */
    private double getMetaContabilGerencial(PlanoContaGerencial planoContaGer, CentroCusto centro) {
        if (valoresMeta == null) {
            return 0;
        }
        for (MetaControleGerLinha mt : valoresMeta.getMetasLinhas()) {
            if (centro != null && mt.getCentroCusto() != null && centro.equals(mt.getCentroCusto())) {
                if (mt.getPlanoContaGerencial().equals(planoContaGer)) {
                    return filtraSomaValoresMeta(mt.getValoresLinhas());
                }
            } else if (centro == null && mt.getCentroCusto() == null) {
                if (mt.getPlanoContaGerencial().equals(planoContaGer)) {
                    return filtraSomaValoresMeta(mt.getValoresLinhas());
                }
            }
        }
        return 0;
    }

    /**
     * Sums only values whose interval is non-null and has both its start and its end within
     * dataInicial..dataFinal. An interval inside the period counts; one ending after dataFinal is
     * skipped entirely.
     */
    private double filtraSomaValoresMeta(List<MetaControleGerLinhaVlr> valoresLinhas) {
        double soma = 0;
        for (MetaControleGerLinhaVlr vlr : valoresLinhas) {
            if (vlr.getIntervaloControleGerPer() != null) {
                if (ToolDate.dateBetween(vlr.getIntervaloControleGerPer().getDataInicial(), dataInicial, dataFinal)
                        && ToolDate.dateBetween(vlr.getIntervaloControleGerPer().getDataFinal(), dataInicial, dataFinal)) {
                    soma += vlr.getValorMeta();
                }
            }
        }
        return soma;
    }

    /**
     * The text after the first underscore is parsed as the value account's identifier. The balance
     * is queried for a single day, the day before dataInicial, as both period ends.
     */
    private String getSaldoContaValores(String chave) {
        String codigoConta = chave.substring(chave.indexOf("_") + 1);
        ContaValores conta = serviceContaValores.get(new Long(codigoConta));
        Date dataSaldo = ToolDate.previousDays(this.dataInicial, 1);
        SaldoContaValores saldoConta = findSaldoContaEmissao(dataSaldo, dataSaldo, conta);
        Double saldo = saldoConta.getValor();
        return saldo.toString();
    }

    /**
     * Returns the first entry whose VARIAVEL equals the whole token; null when no entry matches.
     */
    private String getResultVariavelAberta(String chave) {
        for (Object o : variaveisAbertas) {
            HashMap h = (HashMap) o;
            String variavel = (String) h.get("VARIAVEL");
            if (variavel.equals(chave)) {
                Double valor = (Double) h.get("VALOR");
                return valor.toString();
            }
        }
        return null;
    }

    /**
     * Returns the realized valor of the previous index's row with the same indice, even inside the
     * target and provisioned evaluations. There is no previous index or no such row gives 0.0.
     */
    private String getResultLinhaAcumulada(String chave) {
        String linha = chave.substring(chave.indexOf("_") + 1);
        Integer index = new Integer(linha);
        if (indiceGerencialAnterior == null) {
            return "0.0";
        }
        for (Object o : indiceGerencialAnterior.getLinhas()) {
            LinhasIndiceGerencial l = (LinhasIndiceGerencial) o;
            if (l.getIndice().equals(index)) {
                return l.getValor().toString();
            }
        }
        return String.valueOf(0.0);
    }

    /**
     * With no previous index, returns the value account's balance on the day before dataInicial.
     * Otherwise returns 0.0.
     */
    private String getResultValorInicialSaldoContaValores(String chave) {
        if (indiceGerencialAnterior == null) {
            String codigoConta = chave.substring(chave.indexOf("_") + 1);
            ContaValores conta = serviceContaValores.get(new Long(codigoConta));
            Date dataSaldo = ToolDate.previousDays(this.dataInicial, 1);
            SaldoContaValores saldoConta = findSaldoContaEmissao(dataSaldo, dataSaldo, conta);
            Double saldo = saldoConta.getValor();
            return saldo.toString();
        }
        return "0.0";
    }

    /**
     * Acha o saldo do determinado periodo para a conta valor
     *
     * @param dataIn
     * @param dataFim
     * @param conta
     * @return
     */
    public SaldoContaValores findSaldoContaEmissao(Date dataIn, Date dataFim, ContaValores conta) {
        // The balance query uses the given period and the account identifier.
        return serviceSaldoContaValores.findSaldoEmissao(dataIn, dataFim, conta.getIdentificador());
    }

    /**
     * Same selection as getSaldoContabilGerencialRealizado, summing getSaldoAtualProv instead of
     * getSaldoAtual.
     */
    private double getSaldoContabilGerencialProvisionado(PlanoContaGerencial pc, CentroCusto cc) {
        double ret = 0;
        List<SaldoContaGerencial> saldos = null;
        if (cc != null) {
            saldos = getSaldosPorCentroCusto(pc, cc);
            for (SaldoContaGerencial saldo : saldos) {
                //Calculo do saldo provisionado
                ret += saldo.getSaldoAtualProv();
            }
        } else {
            saldos = getSaldos();
            for (SaldoContaGerencial saldo : saldos) {
                if (saldo.getCodigo().trim().equalsIgnoreCase(pc.getCodigo().trim())) {
                    //Calculo do saldo provisionado
                    ret += saldo.getSaldoAtualProv();
                }
            }
        }
        return ret;
    }

    /**
     * Filtering looks only at the realized valor. Without the flag, the input list itself is
     * returned rather than a new one.
     */
    private List verificarIndices(List linhas) {
        List indices = new ArrayList();
        if (this.naoImprimirValorZerado != null && this.naoImprimirValorZerado.equals((short) 1)) {
            for (Object o : linhas) {
                LinhasIndiceGerencial l = (LinhasIndiceGerencial) o;
                if (l.getValor() != 0) {
                    indices.add(l);
                }
            }
        } else {
            indices = linhas;
        }
        return indices;
    }
}
