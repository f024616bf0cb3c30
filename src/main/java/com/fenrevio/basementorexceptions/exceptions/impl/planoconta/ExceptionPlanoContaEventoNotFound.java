package com.fenrevio.basementorexceptions.exceptions.impl.planoconta;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * No account (plano de contas) is set for an accounting event.
 */
public class ExceptionPlanoContaEventoNotFound extends ExceptionBase {

    public ExceptionPlanoContaEventoNotFound(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionPlanoContaEventoNotFound(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }
}
