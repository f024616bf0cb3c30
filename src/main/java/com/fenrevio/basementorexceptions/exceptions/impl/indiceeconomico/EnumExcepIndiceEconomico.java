package com.fenrevio.basementorexceptions.exceptions.impl.indiceeconomico;

/**
 * Message codes of ExceptionIndiceEconomico; each code is a key of the error bundle.
 */
public enum EnumExcepIndiceEconomico {

    EXPRESSAO_INVALIDA("E.EXC.INDECO.001"),
    LINHA_INDICE_INVALIDO("E.EXC.INDECO.002"),
    PLANO_CONTAS_NAO_EXISTE("E.EXC.INDECO.003"),
    TOKEN_FORMULA_INVALIDO("E.EXC.INDECO.004");

    public final String errorCode;

    EnumExcepIndiceEconomico(String errorCode) {
        this.errorCode = errorCode;
    }
}
