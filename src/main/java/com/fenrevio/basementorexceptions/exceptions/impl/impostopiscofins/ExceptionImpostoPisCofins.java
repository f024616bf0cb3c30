package com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * PIS/COFINS could not be calculated for an item.
 */
public class ExceptionImpostoPisCofins extends ExceptionBase {

    public ExceptionImpostoPisCofins(EnumExcepImpostoPisCofins code, Object... details) {
        super(code.errorCode, details);
    }
}
