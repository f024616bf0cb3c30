package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;

import com.fenrevio.basementor.constants.enums.EnumBaseInterface;

/**
 * Settings of the Sigafran third-party service; the value is the key of the setting (the item of the configuration).
 */
public enum ConstantsSigafran implements EnumBaseInterface<String, String> {

    ;

    public final String value;
    private final String descricao;

    ConstantsSigafran(String value, String descricao) {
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
