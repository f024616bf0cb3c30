/*
 * Lists the platforms webhooks come from, each as a short code with a label; getEnumId returns the
 * code boxed as a Short.
 */
package com.fenrevio.basementor.constants.enums.webhook;

/**
 * Platforms whose webhooks are received (WebhookLog.plataforma).
 */
public enum EnumConstPlataformaWebhook {

    ASASS(0, "Asaas");

    public final short value;
    private final String descricao;

    EnumConstPlataformaWebhook(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
