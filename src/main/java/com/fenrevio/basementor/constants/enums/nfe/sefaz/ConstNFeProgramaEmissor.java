/*
 * Holds the only issuing-process value offered here, code "0" for issue with the taxpayer's own
 * application, returned as a string by getCodigo.
 */
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Issuing process of an NF-e (procEmi).
 */
public enum ConstNFeProgramaEmissor {

    CONTRIBUINTE("0", "Emissão com aplicativo do contribuinte");

    public final String value;
    private final String descricao;

    ConstNFeProgramaEmissor(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }
}
