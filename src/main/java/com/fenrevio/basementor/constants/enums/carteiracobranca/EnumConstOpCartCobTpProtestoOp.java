package com.fenrevio.basementor.constants.enums.carteiracobranca;


public enum EnumConstOpCartCobTpProtestoOp {

;

    public final short value;
    private final String descricao;

    EnumConstOpCartCobTpProtestoOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
