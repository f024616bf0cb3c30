package com.fenrevio.basementor.constants.enums.proxy;

/**
 * Kind of a proxy (Proxy.tipoProxy); 0 means no proxy. The company's HTTP proxy is the one of type 2.
 */
public enum EnumConstTipoProxy {

    NAVEGACAO_HTTP(2, "Navegação HTTP");

    public final int value;
    private final String descricao;

    EnumConstTipoProxy(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Integer getValue() {
        return value;
    }

    public String getEnumId() {
        return String.valueOf(value);
    }

    public String getDescricao() {
        return descricao;
    }
}
