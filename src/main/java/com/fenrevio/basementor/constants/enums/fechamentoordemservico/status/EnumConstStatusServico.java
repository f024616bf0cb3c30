package com.fenrevio.basementor.constants.enums.fechamentoordemservico.status;

/**
 * Status of a service of a maintenance service order, from its procedures.
 */
public enum EnumConstStatusServico {

    PENDENTE(0, "Pendente"),
    EXECUTADO(1, "Executado"),
    NAO_EXECUTADO(2, "Não executado"),
    PARCIAL(3, "Parcialmente executado");

    public final short value;
    private final String descricao;

    EnumConstStatusServico(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
