package com.fenrevio.basementor.constants.enums.pessoa;


public enum EnumConstTipoPessoa {

    PESSOA_PRIMARIA(0, "Pessoa primaria"),
    PESSOA_SECUNDARIA(1, "Pessoa secundaria");

    public final short value;
    private final String descricao;

    EnumConstTipoPessoa(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
