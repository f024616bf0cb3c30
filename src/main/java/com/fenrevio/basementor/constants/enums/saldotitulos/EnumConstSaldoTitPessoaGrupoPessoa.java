package com.fenrevio.basementor.constants.enums.saldotitulos;

/**
 * Whether a financial balance is of a person or of a person group.
 */
public enum EnumConstSaldoTitPessoaGrupoPessoa {

    TIPO_PESSOA(0, "Pessoa"),
    TIPO_GRUPO_PESSOA(1, "Grupo de pessoas");

    public final short value;
    private final String descricao;

    EnumConstSaldoTitPessoaGrupoPessoa(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
