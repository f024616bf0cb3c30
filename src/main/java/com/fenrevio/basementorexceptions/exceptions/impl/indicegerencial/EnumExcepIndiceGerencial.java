package com.fenrevio.basementorexceptions.exceptions.impl.indicegerencial;

/**
 * Message codes of ExceptionIndiceGerencial; each code is a key of the error bundle.
 */
public enum EnumExcepIndiceGerencial {

    CENTRO_CUSTO_NAO_EXISTE("E.EXC.INDGER.001"),
    EXPRESSAO_INVALIDA("E.EXC.INDGER.002"),
    LINHA_INDICE_INVALIDO("E.EXC.INDGER.003"),
    TOKEN_FORMULA_INVALIDO("E.EXC.INDGER.004");

    public final String errorCode;

    EnumExcepIndiceGerencial(String errorCode) {
        this.errorCode = errorCode;
    }
}
