package com.fenrevio.basementor.constants.enums.situacaocobranca;


public enum EnumConstSituacaoCobranca {

    CARTORIO(0, "Cartorio"),
    DESCONTADA(1, "Descontada"),
    PROTESTADA(2, "Protestada"),
    SIMPLES(3, "Simples"),
    SUSTADO(4, "Sustado");

    public final short value;
    private final String descricao;

    EnumConstSituacaoCobranca(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }

    public short getEnumId() {
        return value;
    }
}
