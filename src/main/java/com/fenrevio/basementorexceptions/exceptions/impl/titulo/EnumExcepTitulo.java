package com.fenrevio.basementorexceptions.exceptions.impl.titulo;

/**
 * Message codes of ExceptionTitulo; each code is a key of the error bundle.
 */
public enum EnumExcepTitulo {

    CONDICAO_PAG_INVALIDA("E.EXC.TIT.001"),
    CONDICAO_PAG_NULA("E.EXC.TIT.002"),
    DIFERENCA_VLR_TITULOS_VR_TOTAL_DOC("E.EXC.TIT.003"),
    PLANO_CONTA_CONTABIL_NAO_INF("E.EXC.TIT.004");

    public final String errorCode;

    EnumExcepTitulo(String errorCode) {
        this.errorCode = errorCode;
    }
}
