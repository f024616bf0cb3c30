package com.fenrevio.basementor.constants.enums;

/**
 * Kind of an account or tree node: synthetic (groups others) or analytic (takes entries).
 */
public enum EnumConstSinteticoAnalitico {

    SINTETICO(0, "Sintético"),
    ANALITICO(1, "Analítico");

    public final short value;
    private final String descricao;

    EnumConstSinteticoAnalitico(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public int getValueInt() {
        return (int) value;
    }
}
