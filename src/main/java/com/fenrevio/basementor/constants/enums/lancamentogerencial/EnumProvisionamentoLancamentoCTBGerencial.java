package com.fenrevio.basementor.constants.enums.lancamentogerencial;


public enum EnumProvisionamentoLancamentoCTBGerencial {

    PROVISAO(0, "Provisao"),
    REALIZADO(1, "Realizado");

    public final short value;
    private final String descricao;

    EnumProvisionamentoLancamentoCTBGerencial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public Short getValue() {
        return value;
    }

    public static Object get(Short shortValue) {
        // DRAFT-BODY
        return null;
    }
}
