package com.fenrevio.basementorexceptions.exceptions.impl.indiceeconomico;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * An economic index formula could not be evaluated.
 */
public class ExceptionIndiceEconomico extends ExceptionBase {

    public ExceptionIndiceEconomico(EnumExcepIndiceEconomico code, Object... details) {
        super(code.errorCode, details);
    }
}
