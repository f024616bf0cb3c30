package com.fenrevio.basementortools.tools.string;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Short form of {@link ToolString}: the same null-safe text helpers, plus a few of its own.
 */
public class TString {

    /**
     * Joins the items with the separator given; null items are left out.
     */
    public static String asString(Collection<?> values, String separator) {
        return ToolString.asString(values, separator);
    }

    /**
     * Pads the text with zeros on the left up to the length given.
     */
    public static String completaZerosEsquerda(String texto, int length) {
        return ToolString.completaZerosEsquerda(texto, length);
    }

    /**
     * Joins the texts with the separator given; null and blank texts are left out, so nothing is
     * added to a text when the other one is empty.
     */
    public static String concatenar(String separator, String... textos) {
        if (textos == null) {
            return null;
        }
        String ret = Arrays.stream(textos).filter(t -> t != null && !t.trim().isEmpty())
                .collect(Collectors.joining(separator == null ? "" : separator));
        return ret.isEmpty() && Arrays.stream(textos).allMatch(Objects::isNull) ? null : ret;
    }

    /**
     * Tells whether the text holds the part given; false when either is null or the part is
     * blank.
     */
    public static boolean contains(String texto, String part) {
        return texto != null && part != null && !part.trim().isEmpty() && texto.contains(part);
    }

    /**
     * Cuts the text to at most the length given; null stays null.
     */
    public static String cut(String texto, int length) {
        return ToolString.cut(texto, length);
    }

    /**
     * Tells whether the text is a valid date in the pattern given.
     */
    public static boolean isADateClassic(String texto, String pattern) {
        return ToolString.isADateClassic(texto, pattern);
    }

    /**
     * Tells whether the text is a decimal number written with a dot.
     */
    public static boolean isADoubleNumber(String texto) {
        return ToolString.isADoubleNumber(texto);
    }

    /**
     * Tells whether the text is a whole number that fits an Integer.
     */
    public static boolean isAIntNumber(String texto) {
        return ToolString.isAIntegerNumber(texto);
    }

    /**
     * Tells whether the text is a whole number that fits an Integer.
     */
    public static boolean isAIntegerNumber(String texto) {
        return ToolString.isAIntegerNumber(texto);
    }

    /**
     * Tells whether the text is a whole number that fits a Long.
     */
    public static boolean isALongNumber(String texto) {
        return ToolString.isALongNumber(texto);
    }

    /**
     * Keeps only the digits of the text; null stays null.
     */
    public static String onlyNumbers(String texto) {
        return ToolString.onlyNumbers(texto);
    }

    /**
     * Removes the blanks at the start of the text.
     */
    public static String removeStartSpaces(String texto) {
        if (texto == null) {
            return null;
        }
        int i = 0;
        while (i < texto.length() && Character.isWhitespace(texto.charAt(i))) {
            i++;
        }
        return texto.substring(i);
    }

    /**
     * Splits the text at each comma; the parts are trimmed.
     */
    public static String[] splitString(String texto) {
        return ToolString.splitString(texto);
    }

    /**
     * Splits the text at each occurrence of any of the separators; the parts are trimmed.
     */
    public static String[] splitString(String texto, char[] separators) {
        return ToolString.splitString(texto, separators);
    }

    /**
     * The text in upper case; null stays null.
     */
    public static String toUpperCase(String texto) {
        return texto == null ? null : texto.toUpperCase();
    }

    /**
     * Removes the blanks at both ends of the text; null stays null.
     */
    public static String trim(String texto) {
        return ToolString.trim(texto);
    }
}
