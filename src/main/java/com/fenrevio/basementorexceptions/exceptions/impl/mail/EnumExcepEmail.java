package com.fenrevio.basementorexceptions.exceptions.impl.mail;

/**
 * Message codes of ExceptionEmail; each code is a key of the error bundle.
 */
public enum EnumExcepEmail {

    MESSAGE_EXCEPTION("E.EXC.EMAIL.001"),
    PORTA_EMAIL_INVALIDA("E.EXC.EMAIL.002");

    public final String errorCode;

    EnumExcepEmail(String errorCode) {
        this.errorCode = errorCode;
    }
}
