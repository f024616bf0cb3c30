package com.fenrevio.basementor.constants.enums.configservicos.impl;

/**
 * Settings of the commercial statistics (informações comerciais). The value is the key of the setting in the
 * service configuration.
 */
public enum ConstantsInformacoesComerciais {

    DIAS_BUSCA_HISTORICO("DIAS_BUSCA_HISTORICO", "Dias de histórico pesquisados");

    public final String value;
    private final String descricao;

    ConstantsInformacoesComerciais(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getChave() {
        return value;
    }
}
