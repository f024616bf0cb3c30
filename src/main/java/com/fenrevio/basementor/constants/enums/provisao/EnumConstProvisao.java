package com.fenrevio.basementor.constants.enums.provisao;


public enum EnumConstProvisao {

    REALIZADO(0, "Realizado");

    public final short value;
    private final String descricao;

    EnumConstProvisao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
