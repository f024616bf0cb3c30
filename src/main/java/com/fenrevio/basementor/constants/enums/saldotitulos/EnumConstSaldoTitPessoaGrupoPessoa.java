package com.fenrevio.basementor.constants.enums.saldotitulos;


public enum EnumConstSaldoTitPessoaGrupoPessoa {

    TIPO_GRUPO_PESSOA(0, "Tipo grupo pessoa"),
    TIPO_PESSOA(1, "Tipo pessoa");

    public final short value;
    private final String descricao;

    EnumConstSaldoTitPessoaGrupoPessoa(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
