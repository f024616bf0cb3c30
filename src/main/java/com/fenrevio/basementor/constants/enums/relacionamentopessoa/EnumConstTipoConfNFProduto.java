package com.fenrevio.basementor.constants.enums.relacionamentopessoa;


public enum EnumConstTipoConfNFProduto {

    CONFERIR(0, "Conferir");

    public final short value;
    private final String descricao;

    EnumConstTipoConfNFProduto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
