package com.fenrevio.basementor.constants.enums.impostos.piscofins;


public enum EnumConstTipoCalcPisCofins {

    CALCULAR(0, "Calcular"),
    NAO_CALCULAR(1, "Nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcPisCofins(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getShortValue() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(Number number) {
        // DRAFT-BODY
        return null;
    }
}
