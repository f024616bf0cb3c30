package com.fenrevio.basementorexceptions.exceptions.impl.impostoipi;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * IPI could not be calculated for an item.
 */
public class ExceptionImpostoIPI extends ExceptionBase {

    public ExceptionImpostoIPI(EnumExcepImpostoIpi code, Object... details) {
        super(code.errorCode, details);
    }
}
