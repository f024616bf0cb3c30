package com.fenrevio.basementortools.tools.hexadecimal;


public class ToolHexString {

    public static byte[] decodeToByte(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String decodeToStr(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String encodeToHex(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String encodeToHex(byte[] byteValue) {
        // DRAFT-BODY
        return null;
    }
}
