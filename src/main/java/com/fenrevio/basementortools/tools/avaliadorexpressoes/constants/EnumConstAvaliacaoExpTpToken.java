package com.fenrevio.basementortools.tools.avaliadorexpressoes.constants;

/**
 * Origin of a value computed while an expression evaluator runs.
 */
public enum EnumConstAvaliacaoExpTpToken {

    CONSTANTE_AVALIACAO(0, "Constante avaliacao"),
    CONSTANTE(1, "Constante do avaliador"),
    TABELA_VARIAVEIS(2, "Tabela de variaveis"),
    PRE_FORMULA(3, "Pre-formula"),
    VARIAVEL_ESPECIAL(4, "Variavel especial");

    public final short value;
    private final String descricao;

    EnumConstAvaliacaoExpTpToken(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * The stored code of the origin, as text.
     */
    public String getValue() {
        return String.valueOf(value);
    }

    public String getDescricao() {
        return descricao;
    }
}
