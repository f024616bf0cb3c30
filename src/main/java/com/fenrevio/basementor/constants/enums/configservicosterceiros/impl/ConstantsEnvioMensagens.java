package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;

import com.fenrevio.basementor.constants.enums.EnumBaseInterface;

/**
 * Settings of the message sending (SMS) third-party service; the value is the key of the setting (the item of the configuration).
 */
public enum ConstantsEnvioMensagens implements EnumBaseInterface<String, String> {

    PROVEDOR("PROVEDOR", "Provedor"),
    API_TOKEN("API_TOKEN", "Token da API"),
    IDENTIFICADOR_REMETENTE("IDENTIFICADOR_REMETENTE", "Identificador do remetente"),
    TIPO_MENSAGEM("TIPO_MENSAGEM", "Tipo de mensagem"),
    USER("USER", "Usuário"),
    PASS("PASS", "Senha"),
    TEMPLATE_ID("TEMPLATE_ID", "Modelo da mensagem");

    public final String value;
    private final String descricao;

    ConstantsEnvioMensagens(String value, String descricao) {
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
