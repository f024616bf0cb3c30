package com.fenrevio.basementor.constants.enums.proxy;


public enum EnumConstTipoProxy {

    NAVEGACAO_HTTP(0, "Navegacao http");

    public final short value;
    private final String descricao;

    EnumConstTipoProxy(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
