package com.fenrevio.basementor.constants.enums.webhook;


public enum EnumConstPlataformaWebhook {

    ASASS(0, "Asass");

    public final short value;
    private final String descricao;

    EnumConstPlataformaWebhook(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
