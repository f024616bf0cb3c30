/*
 * Checked exception for title generation failures. Both constructors take an EnumExcepTitulo
 * constant and use its errorCode as the bundle key; one also chains a cause.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.titulo;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Titles (titulos) of a document could not be generated.
 */
public class ExceptionTitulo extends ExceptionBase {

    public ExceptionTitulo(EnumExcepTitulo code, Object... details) {
        super(code.errorCode, details);
    }

    public ExceptionTitulo(EnumExcepTitulo code, Throwable cause, Object... details) {
        super(code.errorCode, cause, details);
    }
}
