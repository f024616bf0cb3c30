package com.fenrevio.basementor.constants.enums.saldoestoquewms;


public enum EnumConstSaldoWMSTipoDisp {

    DISPONIVEL(0, "Disponivel"),
    TODOS(1, "Todos");

    public final short value;
    private final String descricao;

    EnumConstSaldoWMSTipoDisp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
