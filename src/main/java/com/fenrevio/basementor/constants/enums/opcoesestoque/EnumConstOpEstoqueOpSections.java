package com.fenrevio.basementor.constants.enums.opcoesestoque;


public enum EnumConstOpEstoqueOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpEstoqueOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
