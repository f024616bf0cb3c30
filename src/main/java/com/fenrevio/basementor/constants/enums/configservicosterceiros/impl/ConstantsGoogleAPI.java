package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;


public enum ConstantsGoogleAPI {

    API_GOOGLE_MAPS(0, "Api google maps");

    public final short value;
    private final String descricao;

    ConstantsGoogleAPI(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
