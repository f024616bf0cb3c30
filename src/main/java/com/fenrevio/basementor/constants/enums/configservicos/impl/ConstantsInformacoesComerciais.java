package com.fenrevio.basementor.constants.enums.configservicos.impl;


public enum ConstantsInformacoesComerciais {

    DIAS_BUSCA_HISTORICO(0, "Dias busca historico");

    public final short value;
    private final String descricao;

    ConstantsInformacoesComerciais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
