package com.fenrevio.basementortools.tools.email;


public class ToolEmail {

    public static boolean isValidEmail(String texto) {
        // DRAFT-BODY
        return false;
    }
}
