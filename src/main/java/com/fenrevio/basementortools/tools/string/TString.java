package com.fenrevio.basementortools.tools.string;

import java.util.List;

public class TString {

    public static String asString(List<String> list, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String completaZerosEsquerda(String texto, int intValue) {
        // DRAFT-BODY
        return null;
    }

    public static String concatenar(String texto, String texto2, Object value) {
        // DRAFT-BODY
        return null;
    }

    public static boolean contains(Object value, String texto) {
        // DRAFT-BODY
        return false;
    }

    public static String cut(String texto, int intValue) {
        // DRAFT-BODY
        return null;
    }

    public static boolean isADateClassic(String texto, String texto2) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isADoubleNumber(String texto) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isAIntNumber(String texto) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isAIntegerNumber(String texto) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isALongNumber(String texto) {
        // DRAFT-BODY
        return false;
    }

    public static String onlyNumbers(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Object removeStartSpaces(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String[] splitString(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String[] splitString(String texto, char[] charValue) {
        // DRAFT-BODY
        return null;
    }

    public static Object toUpperCase(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static String trim(String texto) {
        // DRAFT-BODY
        return null;
    }
}
