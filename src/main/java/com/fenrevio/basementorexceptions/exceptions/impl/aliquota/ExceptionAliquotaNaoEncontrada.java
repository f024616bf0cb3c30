package com.fenrevio.basementorexceptions.exceptions.impl.aliquota;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A tax rate (aliquota) needed by a calculation is not registered.
 */
public class ExceptionAliquotaNaoEncontrada extends ExceptionBase {

    public ExceptionAliquotaNaoEncontrada(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionAliquotaNaoEncontrada(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }
}
