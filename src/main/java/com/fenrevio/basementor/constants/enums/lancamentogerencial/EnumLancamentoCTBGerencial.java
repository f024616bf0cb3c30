package com.fenrevio.basementor.constants.enums.lancamentogerencial;


public enum EnumLancamentoCTBGerencial {

    CREDITO(0, "Credito"),
    DEBITO(1, "Debito");

    public final short value;
    private final String descricao;

    EnumLancamentoCTBGerencial(int value, String descricao) {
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
