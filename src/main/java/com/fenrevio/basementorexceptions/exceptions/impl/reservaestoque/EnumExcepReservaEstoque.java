package com.fenrevio.basementorexceptions.exceptions.impl.reservaestoque;

/**
 * Message codes of ExceptionReservaEstoque; each code is a key of the error bundle.
 */
public enum EnumExcepReservaEstoque {

    ERRO_PROBLEMAS_RESERVA_ESTOQUE_BLOQUEIO("E.EXC.RESEST.001");

    public final String errorCode;

    EnumExcepReservaEstoque(String errorCode) {
        this.errorCode = errorCode;
    }
}
