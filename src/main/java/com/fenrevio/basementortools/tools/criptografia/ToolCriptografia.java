package com.fenrevio.basementortools.tools.criptografia;


public class ToolCriptografia {

    public static boolean checkBcrypt(String texto, String texto2) {
        // DRAFT-BODY
        return false;
    }

    public static String decrypte(String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }

    public static String hashBcrypt(String texto) {
        // DRAFT-BODY
        return null;
    }
}
