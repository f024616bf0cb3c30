package com.fenrevio.basementor.constants.enums.webhook;

/**
 * Status of a received webhook (WebhookLog.status): registered, then processed once its event is applied.
 */
public enum EnumConstStatusWebhook {

    CADASTRADO(0, "Cadastrado"),
    PROCESSADO(1, "Processado");

    public final short value;
    private final String descricao;

    EnumConstStatusWebhook(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
