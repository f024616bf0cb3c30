package com.fenrevio.basementortools.tools.base64;


public class ToolBase64 {

    public static byte[] decodeBase64(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String decodeBase64String(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String encodeBase64(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String encodeBase64(byte[] byteValue) {
        // DRAFT-BODY
        return null;
    }
}
