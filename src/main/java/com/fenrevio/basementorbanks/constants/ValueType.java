package com.fenrevio.basementorbanks.constants;


public enum ValueType {

    PERCENTAGE(0, "Percentage");

    public final short value;
    private final String descricao;

    ValueType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
