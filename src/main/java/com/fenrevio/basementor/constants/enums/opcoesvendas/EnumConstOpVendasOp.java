package com.fenrevio.basementor.constants.enums.opcoesvendas;


public enum EnumConstOpVendasOp {

;

    public final short value;
    private final String descricao;

    EnumConstOpVendasOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
