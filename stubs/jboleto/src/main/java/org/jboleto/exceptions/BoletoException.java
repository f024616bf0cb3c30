/*
 * Stand-in for org.jboleto.exceptions.BoletoException of the JBoleto library, which no Maven
 * registry serves. Written from its callers in this project (SCompGerarBoletoPDFCNAB): only the
 * members they use.
 */
package org.jboleto.exceptions;

/**
 * A boleto that cannot be built: a bank without a supported layout, or data missing or out of
 * range for the bank's bar code (agency, account, nosso número, value, due date...). Unchecked, as
 * the callers build the boleto inside methods that do not declare it.
 */
public class BoletoException extends RuntimeException {

    public BoletoException(String message) {
        super(message);
    }

    public BoletoException(String message, Throwable cause) {
        super(message, cause);
    }
}
