package com.fenrevio.basementorexceptions.exceptions.impl.impostoipi;

/**
 * Message codes of ExceptionImpostoIPI; each code is a key of the error bundle.
 */
public enum EnumExcepImpostoIpi {

    INCIDENCIA_INVALIDA_ENTRADA("E.EXC.IPI.001"),
    INCIDENCIA_INVALIDA_SAIDA("E.EXC.IPI.002"),
    INCIDENCIA_NAO_MAPEADA_CALC("E.EXC.IPI.003");

    public final String errorCode;

    EnumExcepImpostoIpi(String errorCode) {
        this.errorCode = errorCode;
    }
}
