package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;

import com.fenrevio.basementor.constants.enums.EnumBaseInterface;

/**
 * Settings of the Tray e-commerce third-party service; the value is the key of the setting (the item of the configuration).
 */
public enum ConstantsTrayEcommerce implements EnumBaseInterface<String, String> {

    CODE("CODE", "Código de autorização"),
    URL_CANAL_DE_VENDA("URL_CANAL_DE_VENDA", "Endereço do canal de venda"),
    ID_EMPRESA("ID_EMPRESA", "Empresa"),
    ID_TABELA_PRODUTO_BASE("ID_TABELA_PRODUTO_BASE", "Tabela de preços base dos produtos");

    public final String value;
    private final String descricao;

    ConstantsTrayEcommerce(String value, String descricao) {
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
