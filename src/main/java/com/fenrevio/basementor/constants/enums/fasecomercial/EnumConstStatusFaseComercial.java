package com.fenrevio.basementor.constants.enums.fasecomercial;


public enum EnumConstStatusFaseComercial {

    ANDAMENTO(0, "Andamento");

    public final short value;
    private final String descricao;

    EnumConstStatusFaseComercial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
