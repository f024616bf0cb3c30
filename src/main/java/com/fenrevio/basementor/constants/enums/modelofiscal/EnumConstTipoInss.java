/*
 * INSS type of a fiscal model holding only the withheld code 1, narrowed to short and returned by
 * getValue as a primitive.
 */
package com.fenrevio.basementor.constants.enums.modelofiscal;

/**
 * INSS type of a fiscal model (1 withheld).
 */
public enum EnumConstTipoInss {

    TIPO_INSS_RETIDO(1, "INSS retido");

    public final short value;
    private final String descricao;

    EnumConstTipoInss(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
