package com.fenrevio.basementorexceptions.exceptions.impl.comunicacao.comprovanteentrega;

/**
 * Message codes of ExceptionComprovanteEntrega; each code is a key of the error bundle.
 */
public enum EnumExceptionComprovanteEntrega {

    FALHA_ENVIO_COMPROVANTE("E.EXC.COMPENT.001"),
    REJEICAO_ENVIO_COMPROVANTE("E.EXC.COMPENT.002");

    public final String errorCode;

    EnumExceptionComprovanteEntrega(String errorCode) {
        this.errorCode = errorCode;
    }
}
