package com.fenrevio.basementor.constants.enums.opcoesmobile;


public enum EnumConstOpMobileOp {

;

    public final short value;
    private final String descricao;

    EnumConstOpMobileOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
