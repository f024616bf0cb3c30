package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;

import com.fenrevio.basementor.constants.enums.EnumBaseInterface;

/**
 * Settings of the time-clock integration third-party service; the value is the key of the setting (the item of the configuration).
 */
public enum ConstantsIntegracaoPonto implements EnumBaseInterface<String, String> {

    DATA_BASE_SINCRONIZACAO_DADOS("DATA_BASE_SINCRONIZACAO_DADOS", "Data base da sincronização dos dados");

    public final String value;
    private final String descricao;

    ConstantsIntegracaoPonto(String value, String descricao) {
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
