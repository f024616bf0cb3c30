package com.fenrevio.basementortools.tools.barcode;

/**
 * Barcode helpers.
 */
public class ToolBarcode {

    /**
     * Tells whether the code is the barcode a scale prints for a weighed product: an EAN-13 of
     * the in-store range (first digit 2) whose check digit is right.
     */
    public static boolean isCodigoPesavel(String codigo) {
        if (codigo == null) {
            return false;
        }
        String c = codigo.trim();
        if (c.length() != 13 || c.charAt(0) != '2' || !c.chars().allMatch(Character::isDigit)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            int d = c.charAt(i) - '0';
            sum += (i % 2 == 0) ? d : d * 3;
        }
        int check = (10 - (sum % 10)) % 10;
        return check == c.charAt(12) - '0';
    }
}
