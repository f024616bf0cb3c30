package com.fenrevio.basementor.constants.enums.webhook;


public enum EnumConstStatusWebhook {

    CADASTRADO(0, "Cadastrado"),
    PROCESSADO(1, "Processado");

    public final short value;
    private final String descricao;

    EnumConstStatusWebhook(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
