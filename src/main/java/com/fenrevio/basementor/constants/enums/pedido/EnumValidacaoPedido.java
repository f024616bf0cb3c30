package com.fenrevio.basementor.constants.enums.pedido;


public enum EnumValidacaoPedido {

    COTACAO_VENDAS(0, "Cotacao vendas"),
    CTE(1, "Cte"),
    EXPEDICAO(2, "Expedicao"),
    FATURAMENTO(3, "Faturamento"),
    LIBERACAO_PEDIDOS(4, "Liberacao pedidos"),
    NAO_VALIDAR(5, "Nao validar"),
    NOTA_PROPRIA(6, "Nota propria"),
    PEDIDO(7, "Pedido"),
    PLANEJAMENTO_PROD(8, "Planejamento prod"),
    PRE_VENDA(9, "Pre venda"),
    SAIDA_NOTAS(10, "Saida notas"),
    SITUACAO_PEDIDOS(11, "Situacao pedidos");

    public final short value;
    private final String descricao;

    EnumValidacaoPedido(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
