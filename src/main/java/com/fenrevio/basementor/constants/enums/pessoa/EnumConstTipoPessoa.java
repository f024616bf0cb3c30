package com.fenrevio.basementor.constants.enums.pessoa;

/**
 * Whether a person record is the primary one of its CNPJ/CPF or a secondary one (Pessoa.tipoPessoa).
 */
public enum EnumConstTipoPessoa {

    PESSOA_PRIMARIA(0, "Pessoa primária"),
    PESSOA_SECUNDARIA(1, "Pessoa secundária");

    public final short value;
    private final String descricao;

    EnumConstTipoPessoa(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
