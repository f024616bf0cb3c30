package com.fenrevio.basementorexceptions.exceptions.impl.invalidstate;

/**
 * Message codes of ExceptionInvalidState; each code is a key of the error bundle.
 */
public enum EnumExcepInvalidState {

    CENTRO_ATENDIMENTO_ABERTO_OUTRO_USUARIO("E.EXC.INVSTATE.001"),
    CENTRO_ATENDIMENTO_FECHADO("E.EXC.INVSTATE.002"),
    HA_PESSOAS_NA_FILA("E.EXC.INVSTATE.003"),
    JA_EXISTE_ATENDIMENTO_ABERTO("E.EXC.INVSTATE.004");

    public final String errorCode;

    EnumExcepInvalidState(String errorCode) {
        this.errorCode = errorCode;
    }
}
