package com.fenrevio.basementorexceptions.exceptions.impl.calculos;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A product price could not be calculated from its price table.
 */
public class ExceptionCalcPrecosProduto extends ExceptionBase {

    public ExceptionCalcPrecosProduto(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionCalcPrecosProduto(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }
}
