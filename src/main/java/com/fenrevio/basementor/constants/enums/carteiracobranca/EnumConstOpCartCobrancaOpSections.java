package com.fenrevio.basementor.constants.enums.carteiracobranca;


public enum EnumConstOpCartCobrancaOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpCartCobrancaOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
