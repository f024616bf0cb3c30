package com.fenrevio.basementor.constants.enums.opcoespcp;


public enum EnumConstOpcoesPCPSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpcoesPCPSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
