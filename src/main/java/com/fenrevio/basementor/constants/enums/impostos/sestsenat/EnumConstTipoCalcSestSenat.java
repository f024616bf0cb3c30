package com.fenrevio.basementor.constants.enums.impostos.sestsenat;


public enum EnumConstTipoCalcSestSenat {

    CALCULAR_NORMAL(0, "Calcular normal");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcSestSenat(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
