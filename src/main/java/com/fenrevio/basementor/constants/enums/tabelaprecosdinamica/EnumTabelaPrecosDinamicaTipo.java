package com.fenrevio.basementor.constants.enums.tabelaprecosdinamica;


public enum EnumTabelaPrecosDinamicaTipo {

    CATEGORIA_CLIENTE_6(0, "Categoria cliente 6"),
    CLASSIFICACAO_CLIENTE_5(1, "Classificacao cliente 5"),
    GRUPO_PESSOAS_CLIENTE_2(2, "Grupo pessoas cliente 2"),
    GRUPO_PESSOAS_REPRESENTANTE_4(3, "Grupo pessoas representante 4"),
    PESSOA_CLIENTE_1(4, "Pessoa cliente 1"),
    PESSOA_REPRESENTANTE_3(5, "Pessoa representante 3"),
    PRODUTO_8(6, "Produto 8"),
    REGIAO_TAB_PRECO_CLIENTE_7(7, "Regiao tab preco cliente 7");

    public final short value;
    private final String descricao;

    EnumTabelaPrecosDinamicaTipo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumTabelaPrecosDinamicaTipo get(String texto) {
        for (EnumTabelaPrecosDinamicaTipo e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
