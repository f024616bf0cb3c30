package com.fenrevio.basementor.constants.enums.tipofrete;


public enum EnumConstTipoFretePercentual {

    DESTACAR_PRECO_FRETE(0, "Destacar preco frete");

    public final short value;
    private final String descricao;

    EnumConstTipoFretePercentual(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
