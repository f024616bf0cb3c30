package com.fenrevio.basementortools.tools.formatter;


public class ToolFormatter {

    public static Double arrredondarNumero(Double doubleValue, int intValue, Short shortValue) {
        // DRAFT-BODY
        return null;
    }

    public static Double arrredondarNumero(double doubleValue, Integer integer) {
        // DRAFT-BODY
        return null;
    }

    public static String completaZerosDireita(String texto, int intValue) {
        // DRAFT-BODY
        return null;
    }

    public static String completaZerosEsquerda(String texto, int intValue) {
        // DRAFT-BODY
        return null;
    }

    public static String formatCNPJCPF(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String formatIE(String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }

    public static String formataNumero(Double doubleValue, int intValue) {
        // DRAFT-BODY
        return null;
    }

    public static String formataNumero(Number number, int intValue) {
        // DRAFT-BODY
        return null;
    }

    public static Double arrredondarNumero(Double doubleValue, int intValue, int intValue2) {
        // DRAFT-BODY
        return null;
    }

    public static Double arrredondarNumero(String texto, int intValue) {
        // DRAFT-BODY
        return null;
    }
}
