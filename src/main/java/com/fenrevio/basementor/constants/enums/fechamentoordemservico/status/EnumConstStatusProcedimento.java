package com.fenrevio.basementor.constants.enums.fechamentoordemservico.status;


public enum EnumConstStatusProcedimento {

    EXECUTADO(0, "Executado"),
    NAO_EXECUTADO(1, "Nao executado"),
    PENDENTE(2, "Pendente");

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
