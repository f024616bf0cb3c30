package com.fenrevio.basementor.constants.enums.opcoesestoque;


public enum EnumConstOpEstoqueEstrategia {

    MENOS_VARIACOES(0, "Menos variacoes"),
    PEPS_MAIS_ANTIGO(1, "Peps mais antigo");

    public final short value;
    private final String descricao;

    EnumConstOpEstoqueEstrategia(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstOpEstoqueEstrategia get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
