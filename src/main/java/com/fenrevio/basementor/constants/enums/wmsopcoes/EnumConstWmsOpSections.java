package com.fenrevio.basementor.constants.enums.wmsopcoes;


public enum EnumConstWmsOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstWmsOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
