package com.fenrevio.basementorbanks.exceptions;

/**
 * The bank API could not be used: connection, TLS or an answer that cannot be read. Refusals the
 * bank explains are returned in ProcessResult instead.
 */
public class BankException extends Exception {

    public BankException(String message) {
        super(message);
    }

    public BankException(String message, Throwable cause) {
        super(message, cause);
    }
}
