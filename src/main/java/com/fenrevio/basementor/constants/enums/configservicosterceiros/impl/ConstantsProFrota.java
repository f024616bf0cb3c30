package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;


public enum ConstantsProFrota {

;

    public final short value;
    private final String descricao;

    ConstantsProFrota(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
