package com.fenrevio.basementor.constants.enums.opcoesimpostos;


public enum EnumConstOpImpostosOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpImpostosOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
