package com.fenrevio.basementor.constants.enums.centroestoque;

/**
 * Which stock centres count in a stock balance: all of them or only those whose stock is available.
 */
public enum EnumConstCentroEstDisponibilidade {

    DISPON_TIPO_CENTRO_EST_TODOS(0, "Todos os centros de estoque"),
    DISPON_TIPO_CENTRO_EST_DISPONIVEL(1, "Somente os centros de estoque disponíveis");

    public final short value;
    private final String descricao;

    EnumConstCentroEstDisponibilidade(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
