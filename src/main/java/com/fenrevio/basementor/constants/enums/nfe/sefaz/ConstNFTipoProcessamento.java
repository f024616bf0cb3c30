package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFTipoProcessamento {

    PROCESSAMENTO_SINCRONO(0, "Processamento sincrono");

    public final short value;
    private final String descricao;

    ConstNFTipoProcessamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
