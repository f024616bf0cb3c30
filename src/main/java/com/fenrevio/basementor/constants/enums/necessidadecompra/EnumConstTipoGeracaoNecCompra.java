package com.fenrevio.basementor.constants.enums.necessidadecompra;


public enum EnumConstTipoGeracaoNecCompra {

    TIPO_GERACAO_AUTOMATICA(0, "Tipo geracao automatica");

    public final short value;
    private final String descricao;

    EnumConstTipoGeracaoNecCompra(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
