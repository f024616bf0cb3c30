package com.fenrevio.basementor.constants.enums.centroestoque;

/**
 * Kind of a stock centre: the company's standard centre or another one.
 */
public enum EnumConstCentroEstPadraoOutros {

    TIPO_CENTRO_ESTOQUE_PADRAO(0, "Centro de estoque padrão"),
    TIPO_CENTRO_ESTOQUE_OUTROS(1, "Outros");

    public final short value;
    private final String descricao;

    EnumConstCentroEstPadraoOutros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
