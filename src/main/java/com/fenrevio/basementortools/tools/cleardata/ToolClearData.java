package com.fenrevio.basementortools.tools.cleardata;


public class ToolClearData {

    public static Object clearPontoNumeros(String texto) {
        // DRAFT-BODY
        return null;
    }
}
