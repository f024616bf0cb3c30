package com.fenrevio.basementorexceptions.exceptions.impl.inativo;

/**
 * Message codes of ExceptionInativo; each code is a key of the error bundle.
 */
public enum EnumExcepInativo {

    CARTAO_INATIVO("E.EXC.INAT.001"),
    PESSOA_INATIVA("E.EXC.INAT.002");

    public final String errorCode;

    EnumExcepInativo(String errorCode) {
        this.errorCode = errorCode;
    }
}
