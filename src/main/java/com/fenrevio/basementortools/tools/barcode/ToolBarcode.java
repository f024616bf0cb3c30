package com.fenrevio.basementortools.tools.barcode;


public class ToolBarcode {

    public static boolean isCodigoPesavel(String texto) {
        // DRAFT-BODY
        return false;
    }
}
