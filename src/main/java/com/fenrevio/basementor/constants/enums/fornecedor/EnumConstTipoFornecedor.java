package com.fenrevio.basementor.constants.enums.fornecedor;


public enum EnumConstTipoFornecedor {

    COMERCIO(0, "Comercio"),
    INDUSTRIA(1, "Industria");

    public final short value;
    private final String descricao;

    EnumConstTipoFornecedor(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(Short shortValue) {
        // DRAFT-BODY
        return null;
    }
}
