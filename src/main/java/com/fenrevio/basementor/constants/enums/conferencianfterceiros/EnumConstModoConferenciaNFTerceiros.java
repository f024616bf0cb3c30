package com.fenrevio.basementor.constants.enums.conferencianfterceiros;


public enum EnumConstModoConferenciaNFTerceiros {

    CONFERENCIA_ALTERACAO_LOTES(0, "Conferencia alteracao lotes"),
    CONFERENCIA_NORMAL(1, "Conferencia normal");

    public final short value;
    private final String descricao;

    EnumConstModoConferenciaNFTerceiros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
