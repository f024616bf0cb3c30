package com.fenrevio.basementorexceptions.exceptions.impl.ofxexception;

/**
 * Message codes of ExceptionArquivoOFX; each code is a key of the error bundle.
 */
public enum EnumExcepArquivoOFX {

    ERRO_LEITURA_ARQUIVO_OFX("E.EXC.OFX.001");

    public final String errorCode;

    EnumExcepArquivoOFX(String errorCode) {
        this.errorCode = errorCode;
    }
}
