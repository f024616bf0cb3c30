package com.fenrevio.basementorexceptions.exceptions.impl.engenhariaprodutos;

/**
 * Message codes of ExceptionEngProdutos; each code is a key of the error bundle.
 */
public enum EnumEngProdutos {

    PRODUTO_SEM_ROTEIRO_PRODUCAO("E.EXC.ENGPROD.001"),
    TIPO_RELATORIO_NAO_MAPEADO("E.EXC.ENGPROD.002");

    public final String errorCode;

    EnumEngProdutos(String errorCode) {
        this.errorCode = errorCode;
    }
}
