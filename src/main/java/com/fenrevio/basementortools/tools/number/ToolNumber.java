package com.fenrevio.basementortools.tools.number;

import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

/**
 * Number helpers: nulls as zero, percentages and rounding.
 */
public class ToolNumber {

    /**
     * Rounds the value to the decimals given with the BigDecimal rounding mode given.
     */
    public static Double arredondarNumero(double value, Integer decimals, Integer roundingMode) {
        return ToolFormatter.arrredondarNumero(value, decimals == null ? 2 : decimals, roundingMode);
    }

    /**
     * The value, or zero when it is null.
     */
    public static Double asZeroIfNull(Double value) {
        return value == null ? 0.0 : value;
    }

    /**
     * The value as a Long (a number, or a text holding one), or zero when it is null or blank.
     */
    public static Long asZeroIfNullSLong(Object value) {
        if (value == null) {
            return 0L;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String s = value.toString().trim();
        return s.isEmpty() ? 0L : Long.valueOf(s);
    }

    /**
     * Percentage by which the second value differs from the first one: (value2 - value) / value *
     * 100 (100 to 110 gives 10, 100 to 90 gives -10). A null or zero first value gives zero.
     */
    public static Double calcDifPercentual(Double value, Double value2) {
        if (value == null || value == 0 || value2 == null) {
            return 0.0;
        }
        return (value2 - value) / value * 100;
    }

    /**
     * Percentage by which the second value differs from the first one, rounded to the decimals
     * given.
     */
    public static Double calcDifPercentual(Double value, Double value2, int decimals) {
        return ToolFormatter.arrredondarNumero(calcDifPercentual(value, value2), decimals);
    }

    /**
     * Percentage that the part is of the total (25 of 200 gives 12.5). A null or zero total gives
     * zero.
     */
    public static Double calcPercentual(Number part, Number total) {
        if (part == null || total == null || total.doubleValue() == 0) {
            return 0.0;
        }
        return part.doubleValue() / total.doubleValue() * 100;
    }

    /**
     * Reads a number written with a dot (1234.5) or in the Brazilian form (1.234,5); null when the
     * text is blank or not a number.
     */
    public static Double stringToDouble(String texto) {
        if (texto == null || texto.trim().isEmpty()) {
            return null;
        }
        String s = texto.trim();
        if (s.contains(",")) {
            s = s.replace(".", "").replace(",", ".");
        }
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
