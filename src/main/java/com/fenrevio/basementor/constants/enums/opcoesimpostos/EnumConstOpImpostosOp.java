package com.fenrevio.basementor.constants.enums.opcoesimpostos;


public enum EnumConstOpImpostosOp {

;

    public final short value;
    private final String descricao;

    EnumConstOpImpostosOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
