package com.fenrevio.basementor.constants.enums.opcoescontabeis;


public enum EnumConstOpContabeisOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpContabeisOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
