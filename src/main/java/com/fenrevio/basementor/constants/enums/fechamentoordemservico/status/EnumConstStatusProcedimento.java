package com.fenrevio.basementor.constants.enums.fechamentoordemservico.status;

/**
 * Status of a procedure of a maintenance service order (same codes as EnumConstStatusServico).
 */
public enum EnumConstStatusProcedimento {

    PENDENTE(0, "Pendente"),
    EXECUTADO(1, "Executado"),
    NAO_EXECUTADO(2, "Não executado");

    public final short value;
    private final String descricao;

    EnumConstStatusProcedimento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
