/*
 * Checked exception for failed bank-slip generation; it adds no state and hands the message code
 * and details to ExceptionBase, which builds the user message.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.boletotitulo;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Bank slips (boletos) could not be generated.
 */
public class ExceptionGeracaoBoletos extends ExceptionBase {

    /**
     * With no cause argument, ExceptionBase makes a trailing Throwable detail the cause.
     */
    public ExceptionGeracaoBoletos(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionGeracaoBoletos(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }
}
