package com.fenrevio.basementorexceptions.exceptions.impl.ctf;

/**
 * Message codes of ExceptionCTF; each code is a key of the error bundle.
 */
public enum EnumCTF {

    NENHUM_PROD_COMBUSTIVEL_ENC_COD_AUX("E.EXC.CTF.001"),
    OPCOES_MAN_CENTRO_EST_INFORMADO("E.EXC.CTF.002");

    public final String errorCode;

    EnumCTF(String errorCode) {
        this.errorCode = errorCode;
    }
}
