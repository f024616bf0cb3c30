package com.fenrevio.basementor.constants.enums.impostos.icms;


public enum EnumConstPercReducaoBaseCalcIcms {

    TIPO_PERC_REDUCAO_BC_ICMS_MODELO(0, "Tipo perc reducao bc icms modelo");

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
