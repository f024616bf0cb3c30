package com.fenrevio.basementor.constants.enums.configservicos.impl;

/**
 * Settings of the Gertec price-check terminals served over HTTP. The value is the key of the setting in the
 * service configuration.
 */
public enum ConstantsTerminalConsPrecosGertecHTTP {

    ID_EMPRESA("ID_EMPRESA", "Empresa"),
    URLS_CONSULTA("URLS_CONSULTA", "Endereços de consulta"),
    MEDIA_MANAGER("MEDIA_MANAGER", "Gerenciador de mídia"),
    HTML_CONSULTA_RETORNO("HTML_CONSULTA_RETORNO", "HTML do retorno da consulta"),
    HTML_CONSULTA_RETORNO_PROD_NAO_ENCONTRADO("HTML_CONSULTA_RETORNO_PROD_NAO_ENCONTRADO", "HTML do retorno de produto não encontrado");

    public final String value;
    private final String descricao;

    ConstantsTerminalConsPrecosGertecHTTP(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getChave() {
        return value;
    }
}
