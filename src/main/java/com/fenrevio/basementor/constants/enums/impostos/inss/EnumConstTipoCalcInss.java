package com.fenrevio.basementor.constants.enums.impostos.inss;


public enum EnumConstTipoCalcInss {

    CALCULAR_INSS_HABILITAR(0, "Calcular inss habilitar"),
    CALCULAR_INSS_NAO_RETIDO(1, "Calcular inss nao retido"),
    CALCULAR_INSS_RETIDO(2, "Calcular inss retido"),
    NAO_CALCULAR(3, "Nao calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcInss(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstTipoCalcInss get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstTipoCalcInss e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
