/*
 * Checked exception for invalid or incomplete input data. Callers may pass a raw bundle key string
 * or an EnumExcepInvalidData constant, whose errorCode becomes the key; all three constructors
 * delegate to ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.invaliddata;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * The data given for an operation are invalid or incomplete.
 */
public class ExceptionInvalidData extends ExceptionBase {

    public ExceptionInvalidData(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionInvalidData(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    public ExceptionInvalidData(EnumExcepInvalidData code, Object... details) {
        super(code.errorCode, details);
    }
}
