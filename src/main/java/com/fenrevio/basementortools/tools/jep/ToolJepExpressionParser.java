package com.fenrevio.basementortools.tools.jep;

import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.string.ToolString;
import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Evaluates arithmetic and logical expressions (JEP syntax: + - * / ^ %, comparisons and &amp;&amp;
 * || giving 1 or 0, and JEP's standard functions and constants).
 * <p>
 * A variable is written by its name, or between {@code @} markers when its name is not a plain
 * identifier ({@code @var.final.conta_12@}). Its value comes from the map given: a number, a
 * Boolean (1 or 0), or a text holding a number (with a dot or in the Brazilian form); a null
 * counts as zero.
 */
public class ToolJepExpressionParser {

    /**
     * The value of the expression with the variables given.
     *
     * @throws ExceptionJEPParser when the expression is not valid or a value is not a number
     */
    public static Double evaluate(String expression, Map<?, ?> variables) throws ExceptionJEPParser {
        if (expression == null || expression.trim().isEmpty()) {
            throw new ExceptionJEPParser(new ParseException("Empty expression"), String.valueOf(expression));
        }
        Map<String, Double> vars = new LinkedHashMap<>();
        if (variables != null) {
            for (Map.Entry<?, ?> e : variables.entrySet()) {
                if (e.getKey() != null) {
                    vars.put(e.getKey().toString(), toDouble(e.getKey().toString(), e.getValue()));
                }
            }
        }
        String expr = replaceTokens(expression, vars);
        JEP jep = new JEP();
        jep.addStandardFunctions();
        jep.addStandardConstants();
        for (Map.Entry<String, Double> e : vars.entrySet()) {
            if (isIdentifier(e.getKey())) {
                jep.addVariable(e.getKey(), e.getValue());
            }
        }
        try {
            Node node = jep.parse(expr);
            Object value = jep.evaluate(node);
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            if (value instanceof Boolean) {
                return ((Boolean) value) ? 1.0 : 0.0;
            }
            throw new ExceptionJEPParser(new ParseException("Not a number: " + value), expression);
        } catch (ParseException e) {
            throw new ExceptionJEPParser(e, expression + ": " + e.getMessage());
        } catch (RuntimeException e) {
            throw new ExceptionJEPParser(e, expression + ": " + e.getMessage());
        }
    }

    /**
     * Turns the {@code @name@} tokens into plain variables (v__0, v__1...) holding the value of
     * the name.
     */
    private static String replaceTokens(String expression, Map<String, Double> vars) throws ExceptionJEPParser {
        java.util.List<StringToken> tokens = ToolString.getReplaceTokens(expression);
        if (tokens.isEmpty()) {
            return expression;
        }
        int i = 0;
        for (StringToken t : tokens) {
            String name = "v__" + (i++);
            Double value = vars.get(t.getChaveCompleta());
            if (value == null && !vars.containsKey(t.getChaveCompleta())) {
                value = vars.get(t.getChave());
                if (value == null && !vars.containsKey(t.getChave())) {
                    throw new ExceptionJEPParser(new ParseException("Unknown variable: " + t.getChave()), expression);
                }
            }
            vars.put(name, value == null ? 0.0 : value);
            t.setValor(name);
        }
        return ToolString.build(expression, tokens);
    }

    private static boolean isIdentifier(String name) {
        if (name.isEmpty() || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_')) {
            return false;
        }
        for (char c : name.toCharArray()) {
            if (!(Character.isLetterOrDigit(c) || c == '_')) {
                return false;
            }
        }
        return true;
    }

    private static Double toDouble(String name, Object value) throws ExceptionJEPParser {
        if (value == null) {
            return 0.0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1.0 : 0.0;
        }
        String s = value.toString().trim();
        if (s.isEmpty()) {
            return 0.0;
        }
        if (s.contains(",")) {
            s = s.replace(".", "").replace(",", ".");
        }
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            throw new ExceptionJEPParser(new ParseException("Not a number: " + name), name + ": " + value);
        }
    }
}
