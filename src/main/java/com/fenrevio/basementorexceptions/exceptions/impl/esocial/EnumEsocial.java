package com.fenrevio.basementorexceptions.exceptions.impl.esocial;

/**
 * Message codes of ExceptionEsocial; each code is a key of the error bundle.
 */
public enum EnumEsocial {

    ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL("E.EXC.ESOC.001"),
    ERRO_AVALIAR_GERAR_PRE_EVENTO_ESOC("E.EXC.ESOC.002"),
    LINK_EVENTOS_ALTERACAO_INCORRETO_NULL("E.EXC.ESOC.003"),
    LINK_EVENTOS_INCORRETO("E.EXC.ESOC.004"),
    MOVIMENTO_FOLHA_SEM_RUBRICAS("E.EXC.ESOC.005"),
    ULTIMO_EVENTO_NAO_AUTORIZADO("E.EXC.ESOC.006");

    public final String errorCode;

    EnumEsocial(String errorCode) {
        this.errorCode = errorCode;
    }
}
