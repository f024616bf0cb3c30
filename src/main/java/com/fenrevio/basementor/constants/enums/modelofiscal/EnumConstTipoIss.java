/*
 * ISS type of a fiscal model holding only code 0, no calculation, the same code as
 * TIPO_ISS_NAO_CALCULAR of the RPS model ISS enum.
 */
package com.fenrevio.basementor.constants.enums.modelofiscal;

/**
 * ISS type of a fiscal model (0 no calculation).
 */
public enum EnumConstTipoIss {

    TIPO_ISS_NAO_CALCULAR(0, "Não calcular o ISS");

    public final short value;
    private final String descricao;

    EnumConstTipoIss(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
