package com.fenrevio.basementor.constants.enums.receitaagronomica;


public enum EnumConstStatusReceitaAgro {

    CANCELADA(0, "Cancelada"),
    EMITIDA(1, "Emitida"),
    FECHADA(2, "Fechada");

    public final short value;
    private final String descricao;

    EnumConstStatusReceitaAgro(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
