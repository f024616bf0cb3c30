package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;

import com.fenrevio.basementor.constants.enums.EnumBaseInterface;

/**
 * Settings of the person data lookup third-party service; the value is the key of the setting (the item of the configuration).
 */
public enum ConstantsConsultaDadosPessoas implements EnumBaseInterface<String, String> {

    PROVEDOR("PROVEDOR", "Provedor"),
    API_TOKEN("API_TOKEN", "Token da API");

    public final String value;
    private final String descricao;

    ConstantsConsultaDadosPessoas(String value, String descricao) {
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
