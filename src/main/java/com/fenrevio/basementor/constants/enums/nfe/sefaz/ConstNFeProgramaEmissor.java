package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFeProgramaEmissor {

    CONTRIBUINTE(0, "Contribuinte");

    public final short value;
    private final String descricao;

    ConstNFeProgramaEmissor(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
