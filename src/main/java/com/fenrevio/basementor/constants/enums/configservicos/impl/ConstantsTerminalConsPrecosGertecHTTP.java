package com.fenrevio.basementor.constants.enums.configservicos.impl;


public enum ConstantsTerminalConsPrecosGertecHTTP {

    HTML_CONSULTA_RETORNO(0, "Html consulta retorno"),
    HTML_CONSULTA_RETORNO_PROD_NAO_ENCONTRADO(1, "Html consulta retorno prod nao encontrado"),
    ID_EMPRESA(2, "Id empresa"),
    MEDIA_MANAGER(3, "Media manager"),
    URLS_CONSULTA(4, "Urls consulta");

    public final short value;
    private final String descricao;

    ConstantsTerminalConsPrecosGertecHTTP(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
