/*
 * ISS handling codes 0 to 3 for an RPS or fiscal model; code 3 shows the rate and base without
 * calculating the tax, and getValue returns the primitive short.
 */
package com.fenrevio.basementor.constants.enums.modelorps;

/**
 * ISS type of an RPS model or fiscal model.
 */
public enum EnumConstTipoISSModeloRPS {

    TIPO_ISS_NAO_CALCULAR(0, "Não calcular"),
    TIPO_ISS_NORMAL(1, "ISS normal"),
    TIPO_ISS_RETIDO(2, "ISS retido"),
    TIPO_ISS_EXIBIR_ALIQ_BC_NAO_CALC(3, "Exibir alíquota e base sem calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoISSModeloRPS(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
