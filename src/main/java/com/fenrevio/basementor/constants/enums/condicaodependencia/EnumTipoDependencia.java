package com.fenrevio.basementor.constants.enums.condicaodependencia;


public enum EnumTipoDependencia {

    COND_DEP_IDADE(0, "Cond dep idade");

    public final short value;
    private final String descricao;

    EnumTipoDependencia(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
