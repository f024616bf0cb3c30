/*
 * Checked exception for a product without grades. Callers pass the bundle key as a string plus
 * details and may chain a cause; all of it is forwarded to ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.produto;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A product has no grades (grade/size variants).
 */
public class ExceptionProdutoSemGrades extends ExceptionBase {

    public ExceptionProdutoSemGrades(String errorCode, Object... details) {
        super(errorCode, details);
    }

    public ExceptionProdutoSemGrades(String errorCode, Throwable cause, Object... details) {
        super(errorCode, cause, details);
    }
}
