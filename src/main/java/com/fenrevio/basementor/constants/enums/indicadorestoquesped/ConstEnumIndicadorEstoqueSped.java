package com.fenrevio.basementor.constants.enums.indicadorestoquesped;


public enum ConstEnumIndicadorEstoqueSped {

;

    public final short value;
    private final String descricao;

    ConstEnumIndicadorEstoqueSped(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
