package com.fenrevio.basementor.constants.enums.opcoescontabeis;


public enum EnumConstImpostosRetidos {

    COFINS(0, "Cofins"),
    CSLL(1, "Csll"),
    LEI_10833(2, "Lei 10833"),
    PIS(3, "Pis");

    public final short value;
    private final String descricao;

    EnumConstImpostosRetidos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumDesc() {
        return descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
