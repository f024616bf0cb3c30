package com.fenrevio.basementor.constants.enums.ordemservico;


public enum EnumConstStatusOrdemServico {

    ABERTO(0, "Aberto"),
    CANCELADO(1, "Cancelado"),
    FECHADA(2, "Fechada");

    public final short value;
    private final String descricao;

    EnumConstStatusOrdemServico(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
