package com.fenrevio.basementor.constants.enums.configservicos.impl;

/**
 * Settings of the automatic download of NF-e XMLs. The value is the key of the setting in the service
 * configuration.
 */
public enum ConstantsDownloadXMLAutoNFe {

    ID_EMPRESA("ID_EMPRESA", "Empresas");

    public final String value;
    private final String descricao;

    ConstantsDownloadXMLAutoNFe(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getChave() {
        return value;
    }
}
