package com.fenrevio.basementor.constants.enums.tray;


public enum EnumConstKeysTrayECommerce {

    CONSUMER_KEY(0, "Consumer key"),
    CONSUMER_SECRET(1, "Consumer secret");

    public final short value;
    private final String descricao;

    EnumConstKeysTrayECommerce(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
