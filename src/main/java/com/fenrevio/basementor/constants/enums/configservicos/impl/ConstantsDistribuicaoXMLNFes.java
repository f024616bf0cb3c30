package com.fenrevio.basementor.constants.enums.configservicos.impl;

/**
 * Settings of the NF-e distribution service (download of the NF-e XMLs addressed to the company). The value
 * is the key of the setting in the service configuration.
 */
public enum ConstantsDistribuicaoXMLNFes {

    ID_EMPRESA("ID_EMPRESA", "Empresas"),
    CONSIDERAR_APENAS_NOTAS_RESP_EMPRESA("CONSIDERAR_APENAS_NOTAS_RESP_EMPRESA", "Considerar apenas as notas de responsabilidade da empresa");

    public final String value;
    private final String descricao;

    ConstantsDistribuicaoXMLNFes(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getChave() {
        return value;
    }
}
