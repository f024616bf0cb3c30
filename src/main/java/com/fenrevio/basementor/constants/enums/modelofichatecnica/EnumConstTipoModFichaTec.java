package com.fenrevio.basementor.constants.enums.modelofichatecnica;


public enum EnumConstTipoModFichaTec {

    GERAL(0, "Geral");

    public final short value;
    private final String descricao;

    EnumConstTipoModFichaTec(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
