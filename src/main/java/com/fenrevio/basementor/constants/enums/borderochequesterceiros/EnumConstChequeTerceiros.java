package com.fenrevio.basementor.constants.enums.borderochequesterceiros;

/**
 * Kind of compensation of a third-party cheque: cleared or returned.
 */
public enum EnumConstChequeTerceiros {

    COMPENSADO(0, "Compensado"),
    DEVOLVIDO(1, "Devolvido");

    public final short value;
    private final String descricao;

    EnumConstChequeTerceiros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
