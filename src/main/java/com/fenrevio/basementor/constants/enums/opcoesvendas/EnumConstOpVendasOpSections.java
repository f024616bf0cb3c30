package com.fenrevio.basementor.constants.enums.opcoesvendas;


public enum EnumConstOpVendasOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpVendasOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
