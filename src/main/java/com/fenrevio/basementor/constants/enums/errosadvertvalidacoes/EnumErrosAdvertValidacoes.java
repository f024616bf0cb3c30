package com.fenrevio.basementor.constants.enums.errosadvertvalidacoes;

/**
 * Classification of a validation message: error or warning. The sigla is what the classificacao column stores.
 */
public enum EnumErrosAdvertValidacoes {

    ERRO("E", "Erro"),
    ADVERTENCIA("A", "Advertência");

    public final String value;
    private final String descricao;

    EnumErrosAdvertValidacoes(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getSigla() {
        return value;
    }
}
