package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;

import com.fenrevio.basementor.constants.enums.EnumBaseInterface;

/**
 * Settings of the Loja Integrada e-commerce third-party service; the value is the key of the setting (the item of the configuration).
 */
public enum ConstantsWebEcommerceApiary implements EnumBaseInterface<String, String> {

    ;

    public final String value;
    private final String descricao;

    ConstantsWebEcommerceApiary(String value, String descricao) {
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
