package com.fenrevio.basementor.constants.enums.cte;


public enum EnumConstCTeVersao {

    VERSAO_4_00(0, "Versao 4 00");

    public final short value;
    private final String descricao;

    EnumConstCTeVersao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
