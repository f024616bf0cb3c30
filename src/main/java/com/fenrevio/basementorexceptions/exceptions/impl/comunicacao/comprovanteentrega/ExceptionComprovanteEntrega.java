package com.fenrevio.basementorexceptions.exceptions.impl.comunicacao.comprovanteentrega;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A delivery receipt (comprovante de entrega) event could not be sent or was rejected.
 */
public class ExceptionComprovanteEntrega extends ExceptionBase {

    public ExceptionComprovanteEntrega(EnumExceptionComprovanteEntrega code, Object... details) {
        super(code.errorCode, details);
    }
}
