package com.fenrevio.basementorexceptions.exceptions.impl.ofxexception;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A bank statement file in OFX format could not be read.
 */
public class ExceptionArquivoOFX extends ExceptionBase {

    public ExceptionArquivoOFX(EnumExcepArquivoOFX code, Object... details) {
        super(code.errorCode, details);
    }
}
