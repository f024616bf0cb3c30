package com.fenrevio.basementor.constants.enums.impostos.icms;

/**
 * Source of the ICMS base reduction percentage of a fiscal model.
 */
public enum EnumConstPercReducaoBaseCalcIcms {

    TIPO_PERC_REDUCAO_BC_ICMS_NCM(0, "Percentual do NCM"),
    TIPO_PERC_REDUCAO_BC_ICMS_MODELO(2, "Percentual do modelo fiscal");

    public final short value;
    private final String descricao;

    EnumConstPercReducaoBaseCalcIcms(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
