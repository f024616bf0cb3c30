package com.fenrevio.basementor.constants.enums.opcoescompra;


public enum EnumOpcoesComprasOp {

;

    public final short value;
    private final String descricao;

    EnumOpcoesComprasOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
