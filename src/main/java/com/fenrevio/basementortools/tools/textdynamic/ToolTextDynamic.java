package com.fenrevio.basementortools.tools.textdynamic;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.EnumExcepInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.constants.EnumConstantsTextDynamic;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.jep.ToolJepExpressionParser;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the dynamic texts of the system (observations of documents and expressions written by
 * the users). The text holds tokens between {@code @} markers whose key starts with a prefix of
 * {@link EnumConstantsTextDynamic}:
 * <ul>
 * <li>a field token ({@code PREFIX_TOKEN_FIELD} + property path) takes the value of that
 * property of the object given;</li>
 * <li>an auxiliary token ({@code PREFIX_TOKEN_AUX} + name) takes the value typed by the user,
 * given as a list of tokens;</li>
 * <li>a sub-observation token ({@code PREFIX_TOKEN_SUB_OBS} + id, optionally followed by
 * {@code ,} and a field token) takes another stored dynamic text, built over the object (or over
 * the value of the field: each item of a collection in turn, one per line) when its condition
 * holds.</li>
 * </ul>
 * A condition is an expression (see {@link ToolJepExpressionParser}) over the same tokens; the
 * text applies when it gives more than zero, and a blank condition always applies.
 */
public class ToolTextDynamic {

    /**
     * Limit of nested sub-observations, so a text that includes itself ends.
     */
    private static final int MAX_DEPTH = 10;

    /**
     * Builds the text over the object, with field values as they print.
     */
    public static String build(Object obj, String texto, HelperSubOSFinder helper) throws ExceptionReflection, ExceptionInvalidData {
        return build(obj, texto, helper, false);
    }

    /**
     * Builds the text over the object. With {@code formatValues}, numbers are written in the
     * Brazilian form with two decimals and dates as dd/MM/yyyy.
     */
    public static String build(Object obj, String texto, HelperSubOSFinder helper, boolean formatValues) throws ExceptionReflection, ExceptionInvalidData {
        return buildText(obj, texto, new ArrayList<>(), helper, formatValues, 0);
    }

    /**
     * Builds the text over the object with the auxiliary values given, when the condition
     * holds; an empty text when it does not.
     */
    public static String build(Object obj, List<StringToken> tokens, String texto, String condicao, HelperSubOSFinder helper) throws ExceptionReflection, ExceptionInvalidData {
        List<StringToken> aux = tokens == null ? new ArrayList<>() : tokens;
        if (!isConditionTrue(obj, condicao, aux, helper, 0)) {
            return "";
        }
        return buildText(obj, texto, aux, helper, false, 0);
    }

    /**
     * Builds the text, with no object, from the auxiliary values given, when the condition holds;
     * an empty text when it does not. Field tokens become empty.
     */
    public static String build(String texto, String condicao, List<StringToken> tokens, HelperSubOSFinder helper) throws ExceptionReflection, ExceptionInvalidData {
        return build(null, tokens, texto, condicao, helper);
    }

    /**
     * The auxiliary tokens of the text (the values the user types), each key once, in order.
     */
    public static List<StringToken> getAuxTokens(String texto) {
        List<StringToken> ret = new ArrayList<>();
        for (StringToken t : ToolString.getReplaceTokens(EnumConstantsTextDynamic.PREFIX_TOKEN_AUX.getToken(), texto)) {
            boolean repeated = false;
            for (StringToken r : ret) {
                if (r.getChave().equalsIgnoreCase(t.getChave())) {
                    repeated = true;
                    break;
                }
            }
            if (!repeated) {
                ret.add(t);
            }
        }
        return ret;
    }

    private static String buildText(Object obj, String texto, List<StringToken> aux, HelperSubOSFinder helper, boolean format, int depth) throws ExceptionReflection, ExceptionInvalidData {
        if (texto == null) {
            return null;
        }
        List<StringToken> tokens = ToolString.getReplaceTokens(texto);
        for (StringToken t : tokens) {
            t.setValor(valueOf(obj, t, aux, helper, format, depth));
        }
        return ToolString.build(texto, tokens);
    }

    /**
     * The text that replaces the token; null keeps the token as it is written.
     */
    private static String valueOf(Object obj, StringToken t, List<StringToken> aux, HelperSubOSFinder helper, boolean format, int depth) throws ExceptionReflection, ExceptionInvalidData {
        String key = t.getChave();
        String prefixField = EnumConstantsTextDynamic.PREFIX_TOKEN_FIELD.getToken();
        String prefixAux = EnumConstantsTextDynamic.PREFIX_TOKEN_AUX.getToken();
        String prefixSub = EnumConstantsTextDynamic.PREFIX_TOKEN_SUB_OBS.getToken();
        if (key.startsWith(prefixSub)) {
            return subObs(obj, t, aux, helper, format, depth);
        }
        if (key.startsWith(prefixField)) {
            if (obj == null) {
                return "";
            }
            Object value = ToolReflections.getFieldValueFromGetMethod(key.substring(prefixField.length()), obj);
            return toText(value, format);
        }
        if (key.startsWith(prefixAux)) {
            return auxValue(aux, key, key.substring(prefixAux.length()));
        }
        StringToken typed = findAux(aux, key, key);
        return typed != null ? (typed.getValor() == null ? "" : typed.getValor()) : null;
    }

    private static String subObs(Object obj, StringToken t, List<StringToken> aux, HelperSubOSFinder helper, boolean format, int depth) throws ExceptionReflection, ExceptionInvalidData {
        if (helper == null || depth >= MAX_DEPTH) {
            return "";
        }
        String idText = ToolString.onlyNumbers(t.getChave().substring(EnumConstantsTextDynamic.PREFIX_TOKEN_SUB_OBS.getToken().length()));
        if (idText == null || idText.isEmpty()) {
            return "";
        }
        Long id = Long.valueOf(idText);
        String texto = helper.getSubOSText(id);
        if (texto == null) {
            return "";
        }
        String cond = helper.getSubOSTextCond(id);
        List<Object> targets = new ArrayList<>();
        String prefixField = EnumConstantsTextDynamic.PREFIX_TOKEN_FIELD.getToken();
        if (t.getOtherValues().length > 0 && t.getOtherValues()[0].trim().startsWith(prefixField) && obj != null) {
            Object value = ToolReflections.getFieldValueFromGetMethod(t.getOtherValues()[0].trim().substring(prefixField.length()), obj);
            if (value instanceof Collection) {
                targets.addAll((Collection<?>) value);
            } else if (value != null) {
                targets.add(value);
            }
        } else {
            targets.add(obj);
        }
        StringBuilder sb = new StringBuilder();
        for (Object target : targets) {
            if (!isConditionTrue(target, cond, aux, helper, depth + 1)) {
                continue;
            }
            String part = buildText(target, texto, aux, helper, format, depth + 1);
            if (part != null && !part.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static boolean isConditionTrue(Object obj, String condicao, List<StringToken> aux, HelperSubOSFinder helper, int depth) throws ExceptionReflection, ExceptionInvalidData {
        if (condicao == null || condicao.trim().isEmpty()) {
            return true;
        }
        String expr = buildText(obj, condicao, aux, helper, false, depth);
        try {
            Double value = ToolJepExpressionParser.evaluate(expr, new HashMap<>());
            return value != null && value > 0;
        } catch (ExceptionJEPParser e) {
            throw new ExceptionInvalidData(EnumExcepInvalidData.DADOS_INVALIDOS.errorCode, e, condicao);
        }
    }

    private static String auxValue(List<StringToken> aux, String key, String name) {
        StringToken found = findAux(aux, key, name);
        return found == null || found.getValor() == null ? "" : found.getValor();
    }

    /**
     * The typed token of the key, with or without its prefix, ignoring case.
     */
    private static StringToken findAux(List<StringToken> aux, String key, String name) {
        for (StringToken t : aux) {
            if (t != null && t.getChave() != null && (t.getChave().equalsIgnoreCase(key) || t.getChave().equalsIgnoreCase(name))) {
                return t;
            }
        }
        return null;
    }

    private static String toText(Object value, boolean format) {
        if (value == null) {
            return "";
        }
        if (format && value instanceof Number && !(value instanceof Long || value instanceof Integer || value instanceof Short)) {
            return ToolFormatter.formataNumero((Number) value, 2);
        }
        if (format && value instanceof Date) {
            return ToolDate.dateToStr((Date) value);
        }
        return String.valueOf(value);
    }

    /**
     * Gives the stored dynamic texts that a text includes by id.
     */
    public interface HelperSubOSFinder {

        /**
         * The stored text of the id given; null when there is none.
         */
        String getSubOSText(Long id);

        /**
         * The condition of the stored text of the id given; null when there is none.
         */
        String getSubOSTextCond(Long id);

        /**
         * The auxiliary tokens of a text.
         */
        List<StringToken> getTokensAux(String texto);
    }
}
