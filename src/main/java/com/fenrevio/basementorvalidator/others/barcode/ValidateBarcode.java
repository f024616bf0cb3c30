package com.fenrevio.basementorvalidator.others.barcode;

/**
 * Check digit of GS1 product barcodes.
 */
public class ValidateBarcode {

    private ValidateBarcode() {
    }

    /**
     * True for an EAN-13 code, or one of its GTIN relatives (EAN-8, UPC-A with 12 digits, GTIN-14),
     * whose last digit is the GS1 check digit: from the right, digits are weighted 3 and 1 in
     * turn and the check digit completes the sum to a multiple of 10.
     */
    public static boolean valEan13(String codigo) {
        if (codigo == null) {
            return false;
        }
        String c = codigo.trim();
        int len = c.length();
        if (!c.matches("\\d+") || (len != 8 && len != 12 && len != 13 && len != 14)) {
            return false;
        }
        int sum = 0;
        for (int i = len - 2, pos = 0; i >= 0; i--, pos++) {
            int digit = c.charAt(i) - '0';
            sum += (pos % 2 == 0) ? digit * 3 : digit;
        }
        int check = (10 - (sum % 10)) % 10;
        return check == c.charAt(len - 1) - '0';
    }
}
