package com.fenrevio.basementortools.tools.cleardata;

/**
 * Cleaning of typed codes.
 */
public class ToolClearData {

    /**
     * Removes the dots of a code ("1.01.003" gives "101003"); null stays null.
     */
    public static String clearPontoNumeros(String codigo) {
        return codigo == null ? null : codigo.replace(".", "");
    }
}
