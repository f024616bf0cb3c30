package com.fenrevio.basementorexceptions.exceptions.impl.invaliddata;

/**
 * Message codes of ExceptionInvalidData; each code is a key of the error bundle.
 */
public enum EnumExcepInvalidData {

    DADOS_INVALIDOS("E.EXC.INVDATA.001"),
    STATUS_PROTOCOLO_ATEND_INVALIDO("E.EXC.INVDATA.002"),
    TV_NAO_REGISTRADA("E.EXC.INVDATA.003");

    public final String errorCode;

    EnumExcepInvalidData(String errorCode) {
        this.errorCode = errorCode;
    }
}
