/*
 * Checked exception that only forwards to ExceptionBase; callers give either a raw bundle key,
 * optionally with a cause, or an EnumEsocial constant that supplies the key.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.esocial;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * An eSocial event could not be generated or linked.
 */
public class ExceptionEsocial extends ExceptionBase {

    public ExceptionEsocial(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionEsocial(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }

    /**
     * Uses code.errorCode, so LINK_EVENTOS_INCORRETO gives the key E.EXC.ESOC.004; a null code
     * throws NullPointerException before the superclass constructor runs.
     */
    public ExceptionEsocial(EnumEsocial code, Object... details) {
        super(code.errorCode, details);
    }
}
