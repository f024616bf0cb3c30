package com.fenrevio.basementor.constants.enums.produto;

/**
 * How the products of an imported spreadsheet are identified: by auxiliary code or by identifier.
 */
public enum EnumConstIdentificacaoProduto {

    CODIGO_AUXILIAR(0, "Código auxiliar"),
    IDENTIFICADOR(1, "Identificador");

    public final short value;
    private final String descricao;

    EnumConstIdentificacaoProduto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
