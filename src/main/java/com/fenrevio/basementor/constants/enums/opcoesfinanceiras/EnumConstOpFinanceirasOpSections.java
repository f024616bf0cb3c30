package com.fenrevio.basementor.constants.enums.opcoesfinanceiras;


public enum EnumConstOpFinanceirasOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpFinanceirasOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
