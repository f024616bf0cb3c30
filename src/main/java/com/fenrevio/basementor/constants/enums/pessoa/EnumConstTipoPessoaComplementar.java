package com.fenrevio.basementor.constants.enums.pessoa;


public enum EnumConstTipoPessoaComplementar {

    FISICA(0, "Fisica"),
    JURIDICA(1, "Juridica");

    public final short value;
    private final String descricao;

    EnumConstTipoPessoaComplementar(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
