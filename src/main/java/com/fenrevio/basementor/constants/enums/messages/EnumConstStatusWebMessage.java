package com.fenrevio.basementor.constants.enums.messages;


public enum EnumConstStatusWebMessage {

    ERRO(0, "Erro"),
    INFO(1, "Info"),
    WARNING(2, "Warning");

    public final short value;
    private final String descricao;

    EnumConstStatusWebMessage(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
