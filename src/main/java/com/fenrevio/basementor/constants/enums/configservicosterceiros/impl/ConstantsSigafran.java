package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;


public enum ConstantsSigafran {

;

    public final short value;
    private final String descricao;

    ConstantsSigafran(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
