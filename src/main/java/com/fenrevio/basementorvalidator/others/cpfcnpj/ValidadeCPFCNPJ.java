package com.fenrevio.basementorvalidator.others.cpfcnpj;

/**
 * Brazilian taxpayer numbers: CPF (persons, 11 digits) and CNPJ (companies, 14 digits), each
 * ending in two check digits computed with weights modulo 11. Punctuation is ignored.
 */
public class ValidadeCPFCNPJ {

    private ValidadeCPFCNPJ() {
    }

    private static String digits(String value) {
        return value == null ? "" : value.replaceAll("\\D", "");
    }

    /**
     * A valid CPF or a valid CNPJ, chosen by the number of digits.
     */
    public static boolean isValid(String cpfCnpj) {
        String d = digits(cpfCnpj);
        if (d.length() == 11) {
            return isValideCPF(d);
        }
        if (d.length() == 14) {
            return isValidCnpj(d);
        }
        return false;
    }

    /**
     * True when the text is a CPF or CNPJ (formatted or not) with valid check digits.
     */
    public static boolean isCPFCNPJ(String texto) {
        if (texto == null || !texto.trim().matches("[\\d.\\-/ ]+")) {
            return false;
        }
        return isValid(texto);
    }

    /**
     * True when the value has the 14 digits of a CNPJ (check digits are not verified).
     */
    public static boolean isCNPJ(String cpfCnpj) {
        return digits(cpfCnpj).length() == 14;
    }

    public static boolean isValideCPF(String cpf) {
        String d = digits(cpf);
        if (d.length() != 11 || allSame(d)) {
            return false;
        }
        int dv1 = checkDigit(d.substring(0, 9), new int[]{10, 9, 8, 7, 6, 5, 4, 3, 2});
        int dv2 = checkDigit(d.substring(0, 9) + dv1, new int[]{11, 10, 9, 8, 7, 6, 5, 4, 3, 2});
        return d.charAt(9) - '0' == dv1 && d.charAt(10) - '0' == dv2;
    }

    public static boolean isValidCnpj(String cnpj) {
        String d = digits(cnpj);
        if (d.length() != 14 || allSame(d)) {
            return false;
        }
        int dv1 = checkDigit(d.substring(0, 12), new int[]{5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2});
        int dv2 = checkDigit(d.substring(0, 12) + dv1, new int[]{6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2});
        return d.charAt(12) - '0' == dv1 && d.charAt(13) - '0' == dv2;
    }

    /**
     * The root of a CNPJ (its first eight digits, shared by every branch of the company). A CPF
     * or any other value gives its digits; null gives null.
     */
    public static String getBaseCNPJ(String cnpj) {
        if (cnpj == null) {
            return null;
        }
        String d = digits(cnpj);
        return d.length() == 14 ? d.substring(0, 8) : d;
    }

    private static int checkDigit(String base, int[] weights) {
        int sum = 0;
        for (int i = 0; i < weights.length; i++) {
            sum += (base.charAt(i) - '0') * weights[i];
        }
        int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }

    private static boolean allSame(String d) {
        return d.chars().allMatch(c -> c == d.charAt(0));
    }
}
