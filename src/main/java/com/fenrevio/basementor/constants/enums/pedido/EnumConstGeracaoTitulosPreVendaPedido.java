package com.fenrevio.basementor.constants.enums.pedido;


public enum EnumConstGeracaoTitulosPreVendaPedido {

    NAO_GERAR_TITULOS(0, "Nao gerar titulos");

    public final short value;
    private final String descricao;

    EnumConstGeracaoTitulosPreVendaPedido(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
