/*
 * Names the setting keys of the web agronomic prescription integration, from the service address,
 * access key, user and version to the company code and the NF-e number, series and observation
 * item. Each constant carries its stored key and a display label.
 */
package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;

import com.fenrevio.basementor.constants.enums.EnumBaseInterface;

/**
 * Settings of the web agronomic prescription third-party service; the value is the key of the setting (the item of the configuration).
 */
public enum ConstantsWebReceitaAgronomica implements EnumBaseInterface<String, String> {

    WEB_RECEITA_URL("WEB_RECEITA_URL", "Endereço do serviço"),
    WEB_RECEITA_CHAVE("WEB_RECEITA_CHAVE", "Chave de acesso"),
    WEB_RECEITA_USUARIO("WEB_RECEITA_USUARIO", "Usuário"),
    WEB_RECEITA_SENHA("WEB_RECEITA_SENHA", "Senha"),
    WEB_RECEITA_VERSAO("WEB_RECEITA_VERSAO", "Versão"),
    WEB_RECEITA_COD_EMPRESA("WEB_RECEITA_COD_EMPRESA", "Código da empresa"),
    WEB_RECEITA_NUMERO_NFE("WEB_RECEITA_NUMERO_NFE", "Número da NF-e"),
    WEB_RECEITA_SERIE_NFE("WEB_RECEITA_SERIE_NFE", "Série da NF-e"),
    WEB_RECEITA_ITEM_OBSERVACAO("WEB_RECEITA_ITEM_OBSERVACAO", "Item da observação");

    /**
     * Setting key. It matches the constant's name for every entry, each one prefixed WEB_RECEITA_.
     */
    public final String value;
    private final String descricao;

    ConstantsWebReceitaAgronomica(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getChave() {
        return value;
    }

    /**
     * Returns the key, identical to getChave.
     */
    public String getEnumId() {
        return value;
    }

    /**
     * Returns the label, for example "Série da NF-e" for WEB_RECEITA_SERIE_NFE.
     */
    public String getEnumDesc() {
        return descricao;
    }
}
