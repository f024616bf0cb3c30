/*
 * Names the setting keys of the Asaas integration, from the API access key and environment to
 * webhook token options, the value account for settlements and the companies. Each constant
 * carries its stored key and a label, and returns the key from both getChave and getEnumId.
 */
package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;

import com.fenrevio.basementor.constants.enums.EnumBaseInterface;

/**
 * Settings of the Asaas third-party service; the value is the key of the setting (the item of the configuration).
 */
public enum ConstantsAsaas implements EnumBaseInterface<String, String> {

    CHAVE_ACESSO("CHAVE_ACESSO", "Chave de acesso à API"),
    PRODUCAO("PRODUCAO", "Ambiente de produção"),
    DESABILITAR_ENVIO_NOTIFICACOES_CLIENTE_CADASTRADO("DESABILITAR_ENVIO_NOTIFICACOES_CLIENTE_CADASTRADO", "Desabilitar as notificações do Asaas ao cliente cadastrado"),
    UTILIZAR_TOKEN_AUTENTICACAO_WEB_HOOK("UTILIZAR_TOKEN_AUTENTICACAO_WEB_HOOK", "Utilizar token de autenticação no webhook"),
    TOKEN_AUTENTICACAO_WEB_HOOK("TOKEN_AUTENTICACAO_WEB_HOOK", "Token de autenticação do webhook"),
    ID_CONTA_VALOR("ID_CONTA_VALOR", "Conta valor das baixas"),
    ID_EMPRESAS("ID_EMPRESAS", "Empresas");

    /**
     * Setting key. It equals the constant's name for all seven entries, so name() and this field
     * give the same string.
     */
    public final String value;
    private final String descricao;

    ConstantsAsaas(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getChave() {
        return value;
    }

    /**
     * Returns the same key as getChave.
     */
    public String getEnumId() {
        return value;
    }

    /**
     * Returns the label, not the key.
     */
    public String getEnumDesc() {
        return descricao;
    }
}
