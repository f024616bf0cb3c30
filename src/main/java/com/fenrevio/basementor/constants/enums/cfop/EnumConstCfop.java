package com.fenrevio.basementor.constants.enums.cfop;


public enum EnumConstCfop {

    CFOP_EXPORTACAO(0, "Cfop exportacao"),
    CFOP_IMPORTACAO(1, "Cfop importacao"),
    CFOP_INTERNO(2, "Cfop interno");

    public final short value;
    private final String descricao;

    EnumConstCfop(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
