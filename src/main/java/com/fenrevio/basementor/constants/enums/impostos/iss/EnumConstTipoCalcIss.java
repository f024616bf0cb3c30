package com.fenrevio.basementor.constants.enums.impostos.iss;


public enum EnumConstTipoCalcIss {

    CALCULAR_NORMAL(0, "Calcular normal"),
    CALCULAR_RETIDO(1, "Calcular retido"),
    EXIBIR_ALIQ_NAO_CALC(2, "Exibir aliq nao calc"),
    NAO_CALCULAR(3, "Nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcIss(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getShortValue() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstTipoCalcIss get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstTipoCalcIss e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
