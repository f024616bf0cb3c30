package com.fenrevio.basementor.constants.enums.impostos;

/**
 * Taxes of the consumption-tax reform whose reference rates are looked up: CBS, state IBS and municipal IBS.
 */
public enum EnumConstantsTipoImp {

    CBS(0, "CBS"),
    IBS_UF(1, "IBS estadual"),
    IBS_MUN(2, "IBS municipal");

    public final short value;
    private final String descricao;

    EnumConstantsTipoImp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
