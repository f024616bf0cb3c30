package com.fenrevio.basementor.constants.enums.impostos;


public enum EnumConstantsTipoImp {

    CBS(0, "Cbs"),
    IBS_MUN(1, "Ibs mun"),
    IBS_UF(2, "Ibs uf");

    public final short value;
    private final String descricao;

    EnumConstantsTipoImp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
