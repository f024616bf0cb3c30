package com.fenrevio.basementor.constants.enums.configuracaopainelbi;


public enum EnumConstConfigPainelTipo {

    BUSINESS_INTELLIGENCE(0, "Business intelligence");

    public final short value;
    private final String descricao;

    EnumConstConfigPainelTipo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
