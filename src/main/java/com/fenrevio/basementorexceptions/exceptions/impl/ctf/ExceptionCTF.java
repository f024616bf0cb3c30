package com.fenrevio.basementorexceptions.exceptions.impl.ctf;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Fuel consumption data for the fleet control (CTF) integration is missing.
 */
public class ExceptionCTF extends ExceptionBase {

    public ExceptionCTF(EnumCTF code, Object... details) {
        super(code.errorCode, details);
    }
}
