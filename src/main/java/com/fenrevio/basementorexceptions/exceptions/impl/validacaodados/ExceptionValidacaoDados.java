/*
 * Checked exception for failed record validation. Both constructors forward a string bundle key,
 * message details and an optional cause to ExceptionBase; ExceptionValidacaoDadosRuntime is the
 * unchecked form.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.validacaodados;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A record failed the validation of its data.
 */
public class ExceptionValidacaoDados extends ExceptionBase {

    public ExceptionValidacaoDados(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionValidacaoDados(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }
}
