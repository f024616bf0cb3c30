package com.fenrevio.basementortools.tools.converter;

/**
 * Text conversions of a value of the class named, through its {@link
 * com.fenrevio.basementortools.tools.converter.impl.OpFinder}.
 */
public class CompObjectConverter {

    /**
     * The value of a native text (numbers with a dot, dates as epoch milliseconds).
     */
    public static Object convertStrNativeValue(String className, String texto) {
        return CompRestrictionsFactory.getRestrictions(className).convertStrNativeValue(texto);
    }

    /**
     * The value of a shown text (numbers in the Brazilian form, dates as dd/MM/yyyy).
     */
    public static Object convertStringToObject(String className, String texto) {
        return CompRestrictionsFactory.getRestrictions(className).convertValue(texto);
    }

    /**
     * The shown text of the value.
     */
    public static String convertValueToString(String className, Object value) {
        return CompRestrictionsFactory.getRestrictions(className).convertValueToString(value);
    }
}
