package com.fenrevio.basementor.constants.enums.necessidadecompra;


public enum EnumConstTipoNecCompra {

    TIPO_NECESSIDADE_NORMAL(0, "Tipo necessidade normal");

    public final short value;
    private final String descricao;

    EnumConstTipoNecCompra(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
