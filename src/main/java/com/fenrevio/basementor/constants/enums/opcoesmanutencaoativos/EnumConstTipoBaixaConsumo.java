package com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos;

/**
 * How the parts consumed by a maintenance are written off the stock.
 */
public enum EnumConstTipoBaixaConsumo {

    BAIXA_POR_REQUISICAO_ESTOQUE(0, "Baixa por requisição de estoque"),
    BAIXA_POR_NOTA_FISCAL(1, "Baixa por nota fiscal");

    public final short value;
    private final String descricao;

    EnumConstTipoBaixaConsumo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValor() {
        return value;
    }
}
