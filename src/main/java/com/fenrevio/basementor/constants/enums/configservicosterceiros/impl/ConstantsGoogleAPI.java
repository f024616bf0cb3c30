package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;

import com.fenrevio.basementor.constants.enums.EnumBaseInterface;

/**
 * Settings of the Google API third-party service; the value is the key of the setting (the item of the configuration).
 */
public enum ConstantsGoogleAPI implements EnumBaseInterface<String, String> {

    API_GOOGLE_MAPS("API_GOOGLE_MAPS", "Chave da API do Google Maps");

    public final String value;
    private final String descricao;

    ConstantsGoogleAPI(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getChave() {
        return value;
    }

    public String getEnumId() {
        return value;
    }

    public String getEnumDesc() {
        return descricao;
    }
}
