package com.fenrevio.basementor.constants.enums.opcoesfaturamentotransp;


public enum EnumConstOpFaturamentoTranspOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpFaturamentoTranspOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
