/*
 * Checked exception for payment link failures. Codes come either as a raw bundle key or as an
 * EnumExcepLinkPagamento constant whose errorCode is used; every constructor delegates to
 * ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.linkpagamento;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A payment link could not be created or processed.
 */
public class ExceptionLinkPagamento extends ExceptionBase {

    public ExceptionLinkPagamento(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionLinkPagamento(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionLinkPagamento(EnumExcepLinkPagamento code, Object... details) {
        super(code.errorCode, details);
    }
}
