/*
 * Checked exception for a management index formula failure. Both constructors take the bundle key
 * from the EnumExcepIndiceGerencial constant's errorCode and forward it, with the details, to
 * ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.indicegerencial;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A management index formula could not be evaluated.
 */
public class ExceptionIndiceGerencial extends ExceptionBase {

    public ExceptionIndiceGerencial(EnumExcepIndiceGerencial code, Object... details) {
        super(code.errorCode, details);
    }

    public ExceptionIndiceGerencial(EnumExcepIndiceGerencial code, Throwable cause, Object... details) {
        super(code.errorCode, cause, details);
    }
}
