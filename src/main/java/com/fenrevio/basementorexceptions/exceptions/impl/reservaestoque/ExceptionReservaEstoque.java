/*
 * Checked exception built only from an EnumExcepReservaEstoque constant, whose errorCode is the
 * bundle key, plus message details.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.reservaestoque;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A stock reservation could not be made.
 */
public class ExceptionReservaEstoque extends ExceptionBase {

    public ExceptionReservaEstoque(EnumExcepReservaEstoque code, Object... details) {
        super(code.errorCode, details);
    }
}
