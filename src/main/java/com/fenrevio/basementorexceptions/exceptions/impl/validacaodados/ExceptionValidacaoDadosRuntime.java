/*
 * Unchecked form of the validation failure. Unlike the checked class, it takes a prepared
 * ExcepCodeDetail instead of a key and details, optionally with a cause, and passes it to
 * ExceptionRuntimeBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.validacaodados;

import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Unchecked counterpart of ExceptionValidacaoDados.
 */
public class ExceptionValidacaoDadosRuntime extends ExceptionRuntimeBase {

    public ExceptionValidacaoDadosRuntime(ExcepCodeDetail codeDetail) {
        super(codeDetail);
    }

    public ExceptionValidacaoDadosRuntime(ExcepCodeDetail codeDetail, Throwable cause) {
        super(codeDetail, cause);
    }
}
