/*
 * Maps the batch processing mode to a one-character code, "0" for asynchronous and "1" for
 * synchronous, which getCodigo returns as a String rather than a number.
 */
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Processing indicator of an NF-e batch sent to SEFAZ (indSinc).
 */
public enum ConstNFTipoProcessamento {

    PROCESSAMENTO_ASSINCRONO("0", "Processamento assíncrono"),
    PROCESSAMENTO_SINCRONO("1", "Processamento síncrono");

    public final String value;
    private final String descricao;

    ConstNFTipoProcessamento(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }
}
