package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;


public enum ConstantsWebEcommerceApiary {

;

    public final short value;
    private final String descricao;

    ConstantsWebEcommerceApiary(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
