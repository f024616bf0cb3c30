package com.fenrevio.basementor.constants.enums.reinf;


public enum EnumReinfTipoEvento {

    TIPO_EVENTO_ALTERACAO(0, "Tipo evento alteracao"),
    TIPO_EVENTO_EXLUSAO(1, "Tipo evento exlusao"),
    TIPO_EVENTO_INCLUSAO(2, "Tipo evento inclusao");

    public final short value;
    private final String descricao;

    EnumReinfTipoEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
