package com.fenrevio.basementor.constants.enums.opcoesimpostos;


public enum EnumConstOpImpostosOpEmpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpImpostosOpEmpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
