package com.fenrevio.basementortools.constants;


public enum EnumConstantsTextDynamic {

    PREFIX_TOKEN_AUX(0, "Prefix token aux"),
    PREFIX_TOKEN_FIELD(1, "Prefix token field"),
    PREFIX_TOKEN_SUB_OBS(2, "Prefix token sub obs");

    public final short value;
    private final String descricao;

    EnumConstantsTextDynamic(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getToken() {
        // DRAFT-BODY
        return null;
    }
}
