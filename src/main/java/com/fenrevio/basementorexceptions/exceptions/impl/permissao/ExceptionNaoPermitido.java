package com.fenrevio.basementorexceptions.exceptions.impl.permissao;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * The user is not allowed to perform the operation.
 */
public class ExceptionNaoPermitido extends ExceptionBase {

    public ExceptionNaoPermitido(EnumExcepPermissao code, Object... details) {
        super(code.errorCode, details);
    }
}
