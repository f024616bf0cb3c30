package com.fenrevio.basementorbanks.exceptions;

/**
 * The bank of the credentials has no implementation of the service asked for.
 */
public class BankNotSupportedException extends Exception {

    public BankNotSupportedException(String message) {
        super(message);
    }
}
