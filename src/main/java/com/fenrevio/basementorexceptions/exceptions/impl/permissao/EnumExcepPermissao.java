package com.fenrevio.basementorexceptions.exceptions.impl.permissao;

/**
 * Message codes of ExceptionNaoPermitido; each code is a key of the error bundle.
 */
public enum EnumExcepPermissao {

    NAO_PERMITIDO_TRANSFERENCIA_CENTRO_ESTOQUES("E.EXC.PERM.001");

    public final String errorCode;

    EnumExcepPermissao(String errorCode) {
        this.errorCode = errorCode;
    }
}
