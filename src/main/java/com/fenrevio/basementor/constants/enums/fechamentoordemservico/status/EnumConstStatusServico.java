package com.fenrevio.basementor.constants.enums.fechamentoordemservico.status;


public enum EnumConstStatusServico {

    EXECUTADO(0, "Executado"),
    NAO_EXECUTADO(1, "Nao executado"),
    PARCIAL(2, "Parcial"),
    PENDENTE(3, "Pendente");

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
