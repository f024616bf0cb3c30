package com.fenrevio.basementor.constants.enums.impostos.contsocial;


public enum EnumConstTipoCalcContSocial {

    CALCULAR_NORMAL(0, "Calcular normal"),
    HABILITAR(1, "Habilitar"),
    NAO_CALCULAR(2, "Nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcContSocial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public static EnumConstTipoCalcContSocial get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstTipoCalcContSocial e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
