package com.fenrevio.basementor.constants.enums.tipoitemsped;


public enum EnumConstTipoItemSped {

    MATERIAIS_DIRETOS(0, "Materiais diretos");

    public final short value;
    private final String descricao;

    EnumConstTipoItemSped(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
