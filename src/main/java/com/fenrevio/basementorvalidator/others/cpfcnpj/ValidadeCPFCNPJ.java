package com.fenrevio.basementorvalidator.others.cpfcnpj;


public class ValidadeCPFCNPJ {

    public static String getBaseCNPJ(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static boolean isCNPJ(String texto) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isCPFCNPJ(String texto) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isValid(String texto) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isValidCnpj(String texto) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isValideCPF(String texto) {
        // DRAFT-BODY
        return false;
    }
}
