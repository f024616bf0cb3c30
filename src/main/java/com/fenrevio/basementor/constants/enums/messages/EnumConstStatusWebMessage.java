package com.fenrevio.basementor.constants.enums.messages;

/**
 * Severity of a message returned to the web screens.
 */
public enum EnumConstStatusWebMessage {

    INFO(0, "Informação"),
    WARNING(1, "Advertência"),
    ERRO(2, "Erro");

    public final short value;
    private final String descricao;

    EnumConstStatusWebMessage(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
