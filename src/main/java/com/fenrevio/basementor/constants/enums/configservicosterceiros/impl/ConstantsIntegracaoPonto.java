package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;


public enum ConstantsIntegracaoPonto {

    DATA_BASE_SINCRONIZACAO_DADOS(0, "Data base sincronizacao dados");

    public final short value;
    private final String descricao;

    ConstantsIntegracaoPonto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
