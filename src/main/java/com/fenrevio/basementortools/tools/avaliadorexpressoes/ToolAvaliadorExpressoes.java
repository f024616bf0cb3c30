package com.fenrevio.basementortools.tools.avaliadorexpressoes;

import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstAvaliacaoExpTpToken;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstReflection;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstTipoAvaliador;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;
import com.fenrevio.basementortools.tools.jep.ToolJepExpressionParser;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs an expression evaluator ({@link DTOAvaliadorExpressoes}) over a context.
 * <p>
 * The context maps names to values: numbers, and objects kept under their canonical class name.
 * Expressions write a variable between {@code @} markers, with its arguments after commas
 * ({@code @EXP_SALDO_DEVEDOR_PESSOA@}, {@code @EXP_VALOR_PEDIDOS_SITUACAO_CLIENTE,12@}). A
 * variable is, in this order: a constant or variable-table entry of the evaluator, a pre-formula
 * already computed, a number of the context under that name, a property of an object of the
 * context written as its class name followed by the property path
 * ({@code @com.fenrevio.basementor.model.vo.Pedido.valorTotal@}), or a special variable of the
 * listener.
 * <p>
 * The constants and the variable table are read first, then the pre-formulas in their order
 * (each may use the ones before), then the formulas in their order: the first active one whose
 * condition gives more than zero (a blank condition always holds) gives the result.
 */
public class ToolAvaliadorExpressoes {

    /**
     * No formula of the evaluator applies to the context: {0} is the evaluator.
     */
    public static final String CODE_FORMULA_NOT_FOUND = "E.EXC.AVEXP.001";

    /**
     * A variable of an expression has no value: {0} is the variable, {1} the expression.
     */
    public static final String CODE_VARIABLE_NOT_FOUND = "E.EXC.AVEXP.002";

    /**
     * Runs the evaluator, failing when no formula applies, without listener.
     */
    public static DTOResultCalcExpressoes processAndValidateValue(DTOAvaliadorExpressoes avaliador, Map<String, Object> values) throws ExceptionAvaliadorExpressoes {
        return processAndValidateValue(avaliador, values, true, null);
    }

    /**
     * Runs the evaluator: the result of the first formula that applies. When none applies, fails
     * if {@code throwExCaseNotFound}, else gives the result zero without formula.
     */
    public static DTOResultCalcExpressoes processAndValidateValue(DTOAvaliadorExpressoes avaliador, Map<String, Object> values, boolean throwExCaseNotFound, ListenerAvaliadorExpressoes listener) throws ExceptionAvaliadorExpressoes {
        return process(avaliador, avaliador == null ? null : avaliador.getFormulas(), values, throwExCaseNotFound, listener);
    }

    /**
     * Runs only the formula given, with the constants, variable table and pre-formulas of the
     * evaluator: its result when its condition holds.
     */
    public static DTOResultCalcExpressoes processAndValidateValue(DTOAvaliadorExpressoes avaliador, DTOAvaliadorExpressoes.DTOFormula formula, Map<String, Object> values, boolean throwExCaseNotFound, ListenerAvaliadorExpressoes listener) throws ExceptionAvaliadorExpressoes {
        return process(avaliador, formula == null ? null : java.util.Collections.singletonList(formula), values, throwExCaseNotFound, listener);
    }

    private static DTOResultCalcExpressoes process(DTOAvaliadorExpressoes avaliador, List<DTOAvaliadorExpressoes.DTOFormula> formulas, Map<String, Object> values, boolean throwExCaseNotFound, ListenerAvaliadorExpressoes listener) throws ExceptionAvaliadorExpressoes {
        Map<String, Object> context = values == null ? new HashMap<>() : values;
        DTOResultCalcExpressoes result = new DTOResultCalcExpressoes();
        result.setAvaliadorExpressoes(avaliador);
        Evaluation ev = new Evaluation(context, listener, result.getPreExpressoes());
        if (avaliador != null) {
            ev.readConstants(avaliador);
            ev.readTable(avaliador);
            for (DTOAvaliadorExpressoes.DTOPreFormula pre : avaliador.getPreFormulas()) {
                if (pre.getChave() == null || pre.getFormula() == null || pre.getFormula().trim().isEmpty()) {
                    continue;
                }
                Double v = ev.evaluate(pre.getFormula());
                ev.known.put(pre.getChave(), v);
                result.getPreExpressoes().add(new DTOResultCalcExpressoes.DTOToken(pre.getChave(), EnumConstAvaliacaoExpTpToken.PRE_FORMULA, v));
            }
        }
        if (formulas != null) {
            for (DTOAvaliadorExpressoes.DTOFormula f : formulas) {
                if (f == null || (f.getAtivo() != null && f.getAtivo() == 0) || f.getFormula() == null) {
                    continue;
                }
                if (f.getCondicao() != null && !f.getCondicao().trim().isEmpty()) {
                    Double cond = ev.evaluate(f.getCondicao());
                    if (cond == null || !(cond > 0)) {
                        continue;
                    }
                }
                result.setAvaliadorExpressoesForm(f);
                result.setResultado(ev.evaluate(f.getFormula()));
                return result;
            }
        }
        if (throwExCaseNotFound) {
            throw new ExceptionAvaliadorExpressoes(CODE_FORMULA_NOT_FOUND, avaliador == null ? null : avaliador.getDescricao());
        }
        result.setResultado(0.0);
        return result;
    }

    /**
     * Values of one run.
     */
    private static final class Evaluation {
        private final Map<String, Object> context;
        private final ListenerAvaliadorExpressoes listener;
        private final List<DTOResultCalcExpressoes.DTOToken> tokens;
        private final Map<String, Double> known = new LinkedHashMap<>();

        private Evaluation(Map<String, Object> context, ListenerAvaliadorExpressoes listener, List<DTOResultCalcExpressoes.DTOToken> tokens) {
            this.context = context;
            this.listener = listener;
            this.tokens = tokens;
        }

        private void readConstants(DTOAvaliadorExpressoes avaliador) throws ExceptionAvaliadorExpressoes {
            for (DTOAvaliadorExpressoes.DTOExpressoesConstants c : avaliador.getConstVariaveis()) {
                if (c.getNome() == null) {
                    continue;
                }
                Double v;
                if (c.getTipo() == EnumConstTipoAvaliador.CAMPO) {
                    v = readObject(c.getClazz(), c.getField());
                } else {
                    v = c.getValor() == null ? 0.0 : c.getValor();
                }
                known.put(c.getNome(), v);
                tokens.add(new DTOResultCalcExpressoes.DTOToken(c.getNome(), EnumConstAvaliacaoExpTpToken.CONSTANTE, v));
            }
        }

        private void readTable(DTOAvaliadorExpressoes avaliador) throws ExceptionAvaliadorExpressoes {
            for (DTOAvaliadorExpressoes.DTOTabelaVariaveis t : avaliador.getTabelaVariaveis()) {
                String name = t.getToken() != null && !t.getToken().trim().isEmpty() ? t.getToken() : t.getChave();
                if (name == null) {
                    continue;
                }
                Double v;
                if (t.getUsarReflection() == EnumConstReflection.SIM) {
                    v = readObject(t.getClazz(), t.getChave());
                } else {
                    v = toDouble(context.get(t.getChave()));
                }
                known.put(name, v);
                tokens.add(new DTOResultCalcExpressoes.DTOToken(name, EnumConstAvaliacaoExpTpToken.TABELA_VARIAVEIS, v));
            }
        }

        /**
         * The property path of the object kept in the context under the class name given.
         */
        private Double readObject(String clazz, String path) throws ExceptionAvaliadorExpressoes {
            Object obj = clazz == null ? null : context.get(clazz);
            if (obj == null || path == null) {
                return 0.0;
            }
            try {
                return toDouble(ToolReflections.getFieldValueFromGetMethod(path, obj));
            } catch (ExceptionReflection e) {
                throw new ExceptionAvaliadorExpressoes(e, clazz + "." + path);
            }
        }

        private Double evaluate(String expression) throws ExceptionAvaliadorExpressoes {
            Map<String, Double> vars = new HashMap<>();
            for (StringToken t : ToolString.getReplaceTokens(expression)) {
                if (!vars.containsKey(t.getChaveCompleta())) {
                    vars.put(t.getChaveCompleta(), resolve(t, expression));
                }
            }
            for (Map.Entry<String, Double> e : known.entrySet()) {
                vars.putIfAbsent(e.getKey(), e.getValue());
            }
            try {
                return ToolJepExpressionParser.evaluate(expression, vars);
            } catch (ExceptionJEPParser e) {
                throw new ExceptionAvaliadorExpressoes(e, expression);
            }
        }

        private Double resolve(StringToken t, String expression) throws ExceptionAvaliadorExpressoes {
            String key = t.getChave();
            Double found = findIgnoreCase(known, key);
            if (found != null) {
                return found;
            }
            if (context.containsKey(key) && isValue(context.get(key))) {
                return toDouble(context.get(key));
            }
            String bestClass = null;
            for (String k : context.keySet()) {
                if (k != null && key.startsWith(k + ".") && (bestClass == null || k.length() > bestClass.length())) {
                    bestClass = k;
                }
            }
            if (bestClass != null) {
                return readObject(bestClass, key.substring(bestClass.length() + 1));
            }
            if (listener != null && listener.isAvailable(key)) {
                Double v = listener.processVar(key, trim(t.getOtherValues()), context);
                Double ret = v == null ? 0.0 : v;
                tokens.add(new DTOResultCalcExpressoes.DTOToken(t.getChaveCompleta(), EnumConstAvaliacaoExpTpToken.VARIAVEL_ESPECIAL, ret));
                return ret;
            }
            throw new ExceptionAvaliadorExpressoes(CODE_VARIABLE_NOT_FOUND, key, expression);
        }

        private static Double findIgnoreCase(Map<String, Double> map, String key) {
            if (map.containsKey(key)) {
                return map.get(key);
            }
            for (Map.Entry<String, Double> e : map.entrySet()) {
                if (e.getKey().equalsIgnoreCase(key)) {
                    return e.getValue();
                }
            }
            return null;
        }

        private static boolean isValue(Object value) {
            return value == null || value instanceof Number || value instanceof Boolean || value instanceof Date || value instanceof CharSequence;
        }

        private static String[] trim(String[] values) {
            String[] ret = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                ret[i] = values[i].trim();
            }
            return ret;
        }
    }

    /**
     * A context value as a number: numbers as they are, a Boolean as 1 or 0, a date as its epoch
     * milliseconds, a text holding a number; anything else, and null, as zero.
     */
    private static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1.0 : 0.0;
        }
        if (value instanceof Date) {
            return (double) ((Date) value).getTime();
        }
        if (value instanceof CharSequence) {
            String s = value.toString().trim();
            if (s.contains(",")) {
                s = s.replace(".", "").replace(",", ".");
            }
            try {
                return s.isEmpty() ? 0.0 : Double.valueOf(s);
            } catch (NumberFormatException e) {
                return 0.0;
            }
        }
        return 0.0;
    }
}
