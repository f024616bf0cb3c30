package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;


public enum ConstantsConsultaDadosPessoas {

    API_TOKEN(0, "Api token"),
    PROVEDOR(1, "Provedor");

    public final short value;
    private final String descricao;

    ConstantsConsultaDadosPessoas(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
