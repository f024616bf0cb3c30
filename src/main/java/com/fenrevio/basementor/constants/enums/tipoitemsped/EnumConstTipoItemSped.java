package com.fenrevio.basementor.constants.enums.tipoitemsped;

/**
 * Kind of an item in the cost composition analysis of production (TipoItemSped.tipoItemAnaliseCusto).
 */
public enum EnumConstTipoItemSped {

    MATERIAIS_DIRETOS(0, "Materiais diretos");

    public final short value;
    private final String descricao;

    EnumConstTipoItemSped(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
