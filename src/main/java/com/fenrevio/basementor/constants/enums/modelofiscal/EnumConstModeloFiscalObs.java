/*
 * Kind of a fiscal model observation, with product observation as code 0; getValue returns that
 * code boxed as a Short, so never null.
 */
package com.fenrevio.basementor.constants.enums.modelofiscal;

/**
 * Kind of an observation of a fiscal model.
 */
public enum EnumConstModeloFiscalObs {

    TIPO_OBS_PRODUTO(0, "Observação do produto");

    public final short value;
    private final String descricao;

    EnumConstModeloFiscalObs(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
