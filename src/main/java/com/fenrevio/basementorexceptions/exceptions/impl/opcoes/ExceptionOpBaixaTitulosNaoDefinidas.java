/*
 * Checked exception raised when settlement options are missing. It takes the bundle key as a plain
 * string with message details, can also chain a cause, and passes them all to ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.opcoes;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * The accounting options for title settlements (baixas) are not defined.
 */
public class ExceptionOpBaixaTitulosNaoDefinidas extends ExceptionBase {

    public ExceptionOpBaixaTitulosNaoDefinidas(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionOpBaixaTitulosNaoDefinidas(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }
}
