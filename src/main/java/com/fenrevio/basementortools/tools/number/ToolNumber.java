package com.fenrevio.basementortools.tools.number;


public class ToolNumber {

    public static Double arredondarNumero(double doubleValue, Integer integer, Integer integer2) {
        // DRAFT-BODY
        return null;
    }

    public static Double asZeroIfNull(Double doubleValue) {
        // DRAFT-BODY
        return null;
    }

    public static Long asZeroIfNullSLong(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static Double calcDifPercentual(Double doubleValue, Double doubleValue2) {
        // DRAFT-BODY
        return null;
    }

    public static Object calcDifPercentual(Double doubleValue, Double doubleValue2, int intValue) {
        // DRAFT-BODY
        return null;
    }

    public static double calcPercentual(Double doubleValue, Double doubleValue2) {
        // DRAFT-BODY
        return 0;
    }

    public static Double stringToDouble(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Double calcPercentual(Double doubleValue, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Double calcPercentual(Integer integer, Integer integer2) {
        // DRAFT-BODY
        return null;
    }
}
