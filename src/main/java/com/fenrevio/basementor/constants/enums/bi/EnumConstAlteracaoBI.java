package com.fenrevio.basementor.constants.enums.bi;

/**
 * Kind of change sent with a BI or smart component to the repository: a new document, or simple
 * changes (2), which the repository files as a new version of the same document.
 */
public enum EnumConstAlteracaoBI {

    TIPO_CRIACAO_NOVO_BI(1, "Criação de novo BI"),
    TIPO_ALTERACOES_SIMPLES(2, "Alterações simples");

    public final short value;
    private final String descricao;

    EnumConstAlteracaoBI(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
