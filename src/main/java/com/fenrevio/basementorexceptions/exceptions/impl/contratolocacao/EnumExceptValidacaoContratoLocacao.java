package com.fenrevio.basementorexceptions.exceptions.impl.contratolocacao;

/**
 * Message codes of ExceptionValidacaoContratoLocacao; each code is a key of the error bundle.
 */
public enum EnumExceptValidacaoContratoLocacao {

    ITEM_AVALIDADOR_SEM_REGRAS_INFORMADAS("E.EXC.CONTLOC.001");

    public final String errorCode;

    EnumExceptValidacaoContratoLocacao(String errorCode) {
        this.errorCode = errorCode;
    }
}
