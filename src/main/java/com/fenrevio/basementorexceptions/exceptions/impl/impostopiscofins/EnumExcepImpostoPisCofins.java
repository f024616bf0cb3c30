package com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins;

/**
 * Message codes of ExceptionImpostoPisCofins; each code is a key of the error bundle.
 */
public enum EnumExcepImpostoPisCofins {

    INCIDENCIA_INVALIDA_ENTRADA("E.EXC.PISCOF.001"),
    INCIDENCIA_INVALIDA_SAIDA("E.EXC.PISCOF.002"),
    INCIDENCIA_NAO_MAPEADA_CALC("E.EXC.PISCOF.003");

    public final String errorCode;

    EnumExcepImpostoPisCofins(String errorCode) {
        this.errorCode = errorCode;
    }
}
