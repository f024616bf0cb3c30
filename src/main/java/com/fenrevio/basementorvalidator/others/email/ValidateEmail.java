package com.fenrevio.basementorvalidator.others.email;


public class ValidateEmail {

    public static boolean isValid(String texto) {
        // DRAFT-BODY
        return false;
    }
}
