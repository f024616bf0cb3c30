/*
 * Checked exception for a missing accounting parametrization. Both constructors forward a string
 * bundle key, an optional cause and the message details unchanged to ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * An accounting parametrization needed by a posting is missing.
 */
public class ExceptionParametrizacao extends ExceptionBase {

    public ExceptionParametrizacao(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionParametrizacao(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }
}
