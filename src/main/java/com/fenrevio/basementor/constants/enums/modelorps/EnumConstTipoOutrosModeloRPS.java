package com.fenrevio.basementor.constants.enums.modelorps;

/**
 * How the other taxes of an RPS model are calculated (0 no calculation, 1 calculate).
 */
public enum EnumConstTipoOutrosModeloRPS {

    TIPO_OUTROS_NAO_CALCULAR(0, "Não calcular"),
    TIPO_OUTROS_CALCULAR(1, "Calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoOutrosModeloRPS(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
