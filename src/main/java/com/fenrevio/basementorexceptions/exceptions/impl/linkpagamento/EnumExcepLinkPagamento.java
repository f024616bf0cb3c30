package com.fenrevio.basementorexceptions.exceptions.impl.linkpagamento;

/**
 * Message codes of ExceptionLinkPagamento; each code is a key of the error bundle.
 */
public enum EnumExcepLinkPagamento {

    ERRO_CONFIGURACAO_ASASS_NAO_CADASTRADA_EMPRESA("E.EXC.LINKPAG.001"),
    ERRO_CRIAR_COBRANCA_ASASS("E.EXC.LINKPAG.002"),
    ERRO_ID_CONTA_VALORES_INVALIDO("E.EXC.LINKPAG.003"),
    INFORME_DADOS_COBRANCA("E.EXC.LINKPAG.004"),
    TITULO_VINCULADO_OUTRO_LINK_PAG("E.EXC.LINKPAG.005");

    public final String errorCode;

    EnumExcepLinkPagamento(String errorCode) {
        this.errorCode = errorCode;
    }
}
