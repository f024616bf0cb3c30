package com.fenrevio.basementor.constants.enums.produto;


public enum EnumConstProdutoOpcoesOp {

    RESERVAR_ESTOQUE_FATURAR_PRODUTO_DV(0, "Reservar estoque faturar produto dv");

    public final short value;
    private final String descricao;

    EnumConstProdutoOpcoesOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
