package com.fenrevio.basementorexceptions.exceptions.impl.engenhariaprodutos;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * Product engineering (routes, formulas, cost reports) could not be processed.
 */
public class ExceptionEngProdutos extends ExceptionBase {

    /**
     * Code used when a cause is wrapped without a code of its own; its text shows the first
     * detail, or the cause's message when no detail is given.
     */
    public static final String CODE_CAUSE = "E.EXC.ENGPROD.000";

    public ExceptionEngProdutos(Throwable cause, Object... details) {
        super(CODE_CAUSE, cause, UtilException.causeDetails(cause, details));
    }

    public ExceptionEngProdutos(EnumEngProdutos code, Object... details) {
        super(code.errorCode, details);
    }
}
