package com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao;

/**
 * Message codes of ExceptionParamCtbRequisicao; each code is a key of the error bundle.
 */
public enum EnumParamCtbRequisicao {

    NENHUMA_PARAETRIZACAO_ENCONTRADA("E.EXC.PARCTBREQ.001");

    public final String errorCode;

    EnumParamCtbRequisicao(String errorCode) {
        this.errorCode = errorCode;
    }
}
