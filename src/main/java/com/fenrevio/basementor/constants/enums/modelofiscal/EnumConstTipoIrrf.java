/*
 * IRRF type of a fiscal model holding only code 1, calculate the IRRF, narrowed to short and
 * returned by getValue as a primitive.
 */
package com.fenrevio.basementor.constants.enums.modelofiscal;

/**
 * IRRF type of a fiscal model (1 calculate).
 */
public enum EnumConstTipoIrrf {

    TIPO_IRRF_CALCULAR(1, "Calcular o IRRF");

    public final short value;
    private final String descricao;

    EnumConstTipoIrrf(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
