package com.fenrevio.basementor.constants.enums.pedido;

/**
 * Point of the system where an order is validated (credit limit and validation expressions). The value is given to
 * the expressions as local_avaliacao_corrente.
 */
public enum EnumValidacaoPedido {

    NAO_VALIDAR(0, "Não validar"),
    COTACAO_VENDAS(1, "Cotação de vendas"),
    CTE(2, "CT-e"),
    EXPEDICAO(3, "Expedição"),
    FATURAMENTO(4, "Faturamento"),
    NOTA_PROPRIA(5, "Nota fiscal própria"),
    PEDIDO(6, "Pedido"),
    SAIDA_NOTAS(7, "Saída de notas"),
    PLANEJAMENTO_PROD(8, "Planejamento da produção"),
    SITUACAO_PEDIDOS(9, "Situação de pedidos"),
    LIBERACAO_PEDIDOS(10, "Liberação de pedidos"),
    PRE_VENDA(11, "Pré-venda");

    public final short value;
    private final String descricao;

    EnumValidacaoPedido(int value, String descricao) {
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
