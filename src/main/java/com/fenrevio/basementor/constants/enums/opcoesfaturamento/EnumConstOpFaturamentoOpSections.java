package com.fenrevio.basementor.constants.enums.opcoesfaturamento;


public enum EnumConstOpFaturamentoOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpFaturamentoOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
