package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFeProdutoCompoeValorNota {

    NAO(0, "Nao"),
    SIM(1, "Sim");

    public final short value;
    private final String descricao;

    ConstNFeProdutoCompoeValorNota(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
