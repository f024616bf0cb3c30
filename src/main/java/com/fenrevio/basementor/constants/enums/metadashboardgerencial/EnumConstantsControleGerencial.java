/*
 * Single control mode for the history of a management goal, the average-based one with code 0,
 * narrowed from int to short and returned by getValue as a primitive.
 */
package com.fenrevio.basementor.constants.enums.metadashboardgerencial;

/**
 * How the history of a management goal is controlled.
 */
public enum EnumConstantsControleGerencial {

    TIPO_META_CONTROLE_MEDIA(0, "Controle pela média");

    public final short value;
    private final String descricao;

    EnumConstantsControleGerencial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
