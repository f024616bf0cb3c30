package com.fenrevio.basementor.constants.enums.bi;


public enum EnumConstBusinessIntelligencePref {

    PREF_GLOBAL(0, "Pref global"),
    PREF_POR_USUARIO(1, "Pref por usuario");

    public final short value;
    private final String descricao;

    EnumConstBusinessIntelligencePref(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
