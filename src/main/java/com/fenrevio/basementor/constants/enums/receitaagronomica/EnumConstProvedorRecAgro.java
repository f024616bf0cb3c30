package com.fenrevio.basementor.constants.enums.receitaagronomica;


public enum EnumConstProvedorRecAgro {

    WEB_RECEITA(0, "Web receita");

    public final short value;
    private final String descricao;

    EnumConstProvedorRecAgro(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
