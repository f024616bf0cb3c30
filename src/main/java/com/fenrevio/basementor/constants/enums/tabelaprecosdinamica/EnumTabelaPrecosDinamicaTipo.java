package com.fenrevio.basementor.constants.enums.tabelaprecosdinamica;

/**
 * Attributes a dynamic price table condition can be searched by. The value is the digit that names the attribute in
 * the search format of the billing options (e.g. "18,28": client and product, else client group and product).
 */
public enum EnumTabelaPrecosDinamicaTipo {

    PESSOA_CLIENTE_1(1, "Cliente"),
    GRUPO_PESSOAS_CLIENTE_2(2, "Grupo de pessoas do cliente"),
    PESSOA_REPRESENTANTE_3(3, "Representante"),
    GRUPO_PESSOAS_REPRESENTANTE_4(4, "Grupo de pessoas do representante"),
    CLASSIFICACAO_CLIENTE_5(5, "Classificação do cliente"),
    CATEGORIA_CLIENTE_6(6, "Categoria do cliente"),
    REGIAO_TAB_PRECO_CLIENTE_7(7, "Região de tabela de preços do cliente"),
    PRODUTO_8(8, "Produto");

    public final short value;
    private final String descricao;

    EnumTabelaPrecosDinamicaTipo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the attribute named by the given token (its digit, or its constant name), or null when none has it.
     */
    public static EnumTabelaPrecosDinamicaTipo get(String texto) {
        if (texto == null) {
            return null;
        }
        String t = texto.trim();
        for (EnumTabelaPrecosDinamicaTipo e : values()) {
            if (String.valueOf(e.value).equals(t) || e.name().equalsIgnoreCase(t)) {
                return e;
            }
        }
        return null;
    }
}
