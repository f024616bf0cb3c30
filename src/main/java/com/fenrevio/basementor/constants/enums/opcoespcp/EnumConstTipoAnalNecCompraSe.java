package com.fenrevio.basementor.constants.enums.opcoespcp;


public enum EnumConstTipoAnalNecCompraSe {

    ESTOQUE_MAXIMO(0, "Estoque maximo"),
    ESTOQUE_MINIMO(1, "Estoque minimo");

    public final short value;
    private final String descricao;

    EnumConstTipoAnalNecCompraSe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
