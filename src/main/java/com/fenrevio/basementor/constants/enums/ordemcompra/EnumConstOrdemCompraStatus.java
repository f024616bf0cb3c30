package com.fenrevio.basementor.constants.enums.ordemcompra;


public enum EnumConstOrdemCompraStatus {

    ABERTO(0, "Aberto"),
    CANCELADO(1, "Cancelado"),
    FECHADA(2, "Fechada");

    public final short value;
    private final String descricao;

    EnumConstOrdemCompraStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
