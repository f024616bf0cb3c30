package com.fenrevio.basementorexceptions.exceptions.impl.inativo;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A card or person of the access control is inactive.
 */
public class ExceptionInativo extends ExceptionBase {

    public ExceptionInativo(EnumExcepInativo code, Object... details) {
        super(code.errorCode, details);
    }
}
