package com.fenrevio.basementortools.tools.methods;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Short form of {@link ToolMethods}: the same null-safe null, empty, equality and yes/no checks.
 */
public class TMethods {

    /**
     * Tells whether a yes/no flag holds "yes" (1).
     */
    public static boolean isAffirmative(Number value) {
        return ToolMethods.isAffirmative(value);
    }

    /**
     * Tells whether a text flag holds "yes": 1, S, SIM, Y, YES or TRUE, in any case.
     */
    public static boolean isAffirmative(String value) {
        return ToolMethods.isAffirmative(value);
    }

    /**
     * Tells whether the value equals at least one of the others.
     */
    public static boolean isAnyEquals(Object value, Object... values) {
        if (values == null) {
            return false;
        }
        for (Object item : values) {
            if (ToolMethods.isEquals(value, item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null-safe equality, as {@link ToolMethods#isEquals(Object, Object)}.
     */
    public static boolean isEquals(Object value, Object value2) {
        return ToolMethods.isEquals(value, value2);
    }

    /**
     * Numeric equality, as {@link ToolMethods#isEquals(Number, Number)}.
     */
    public static boolean isEquals(Number value, Number value2) {
        return ToolMethods.isEquals(value, value2);
    }

    /**
     * A single value equals itself: always true (the form with one argument of a comparison
     * list that has no other value).
     */
    public static boolean isEquals(Object reference) {
        return true;
    }

    /**
     * Compares two texts ignoring case; two nulls are equal.
     */
    public static boolean isEqualsIgnoreCase(String texto, String texto2) {
        return ToolMethods.isEqualsIgnoreCase(texto, texto2);
    }

    /**
     * Compares two values as numbers, as {@link ToolMethods#isEqualsNumber(Object, Object)}.
     */
    public static boolean isEqualsNumber(Object value, Object value2) {
        return ToolMethods.isEqualsNumber(value, value2);
    }

    /**
     * Tells whether the value is below zero. A null value is not negative.
     */
    public static boolean isNegative(Double value) {
        return ToolMethods.isNegative(value);
    }

    /**
     * Tells whether a yes/no flag holds "no" (0). A null flag is not negative.
     */
    public static boolean isNegative(Number value) {
        return ToolMethods.isNegative(value);
    }

    /**
     * Tells whether the value is not null.
     */
    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * Tells whether the value is null.
     */
    public static boolean isNull(Object value) {
        return value == null;
    }

    /**
     * Tells whether the text has something besides blanks.
     */
    public static boolean isStrWithData(String texto) {
        return ToolMethods.isStrWithData(texto);
    }

    /**
     * Tells whether the text has data and at least the length given.
     */
    public static boolean isStrWithDataLengthAtLeast(String texto, int length) {
        return isStrWithData(texto) && texto.length() >= length;
    }

    /**
     * Tells whether the text has data and is longer than the length given.
     */
    public static boolean isStrWithDataLengthG(String texto, int length) {
        return ToolMethods.isStrWithDataLengthG(texto, length);
    }

    /**
     * Tells whether the number is not null and not zero.
     */
    public static boolean isWithData(Number value) {
        return ToolMethods.isWithData(value);
    }

    /**
     * Tells whether the text has something besides blanks.
     */
    public static boolean isWithData(String value) {
        return ToolMethods.isWithData(value);
    }

    /**
     * Tells whether the collection is not null and not empty.
     */
    public static boolean isWithData(Collection<?> value) {
        return ToolMethods.isWithData(value);
    }

    /**
     * Tells whether the map is not null and not empty.
     */
    public static boolean isWithData(Map<?, ?> value) {
        return ToolMethods.isWithData(value);
    }

    /**
     * Tells whether the array is not null and not empty.
     */
    public static boolean isWithData(Object[] value) {
        return ToolMethods.isWithData(value);
    }

    /**
     * Tells whether the value has data, as {@link ToolMethods#isWithData(Object)}.
     */
    public static boolean isWithData(Object value) {
        return ToolMethods.isWithData(value);
    }

    /**
     * Builds a mutable list with the values given, in order.
     */
    public static <T> List<T> toList(Object... values) {
        return ToolMethods.toList(values);
    }

    /**
     * Builds a mutable list with the items of the array, in order.
     */
    public static <T> List<T> toListArray(T[] values) {
        return ToolMethods.toListArray(values);
    }

    /**
     * Joins the items of the collection, one per line; null items are left out.
     */
    public static String toString(Collection<?> values) {
        return toString(values, "\n");
    }

    /**
     * Joins the items of the collection with the separator given; null items are left out.
     */
    public static String toString(Collection<?> values, String separator) {
        if (values == null) {
            return "";
        }
        return values.stream().filter(Objects::nonNull).map(String::valueOf)
                .collect(Collectors.joining(separator == null ? "" : separator));
    }

    /**
     * Joins the items of the array with the separator given; null items are left out.
     */
    public static String toString(Object[] values, String separator) {
        return ToolMethods.toString(values, separator);
    }

    /**
     * Joins the items of the array, one per line; null items are left out.
     */
    public static String toString(Object[] values) {
        return ToolMethods.toString(values, "\n");
    }
}
