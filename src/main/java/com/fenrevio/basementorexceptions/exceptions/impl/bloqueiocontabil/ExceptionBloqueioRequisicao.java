package com.fenrevio.basementorexceptions.exceptions.impl.bloqueiocontabil;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * An accounting lock forbids posting a requisition in its period.
 */
public class ExceptionBloqueioRequisicao extends ExceptionBase {

    public ExceptionBloqueioRequisicao(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionBloqueioRequisicao(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }
}
