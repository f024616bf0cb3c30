package com.fenrevio.basementor.constants.enums.opcoesmobile;


public enum EnumConstOpMobileOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpMobileOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
