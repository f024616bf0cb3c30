package com.fenrevio.basementor.constants.enums.opcoessistema;


public enum EnumConstOpSistemaOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpSistemaOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
