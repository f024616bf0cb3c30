package com.fenrevio.basementortools.tools.converter;


public class CompObjectConverter {

    public static Object convertStrNativeValue(String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }

    public static Object convertStringToObject(String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }

    public static String convertValueToString(String texto, Object objectValue) {
        // DRAFT-BODY
        return null;
    }
}
