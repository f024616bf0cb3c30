package com.fenrevio.basementorvalidator.others.barcode;


public class ValidateBarcode {

    public static boolean valEan13(String texto) {
        // DRAFT-BODY
        return false;
    }
}
