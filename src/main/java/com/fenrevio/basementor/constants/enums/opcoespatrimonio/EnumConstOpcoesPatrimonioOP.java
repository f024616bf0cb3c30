package com.fenrevio.basementor.constants.enums.opcoespatrimonio;


public enum EnumConstOpcoesPatrimonioOP {

;

    public final short value;
    private final String descricao;

    EnumConstOpcoesPatrimonioOP(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
