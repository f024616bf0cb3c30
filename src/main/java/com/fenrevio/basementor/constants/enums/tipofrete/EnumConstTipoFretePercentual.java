package com.fenrevio.basementor.constants.enums.tipofrete;

/**
 * How the freight percentage of a freight type goes into the product prices (TipoFrete.opcao): kept apart or added
 * to the suggested, minimum and maximum prices.
 */
public enum EnumConstTipoFretePercentual {

    NAO_DESTACAR_PRECO_FRETE(0, "Não acrescentar o frete ao preço"),
    DESTACAR_PRECO_FRETE(1, "Acrescentar o percentual de frete ao preço");

    public final short value;
    private final String descricao;

    EnumConstTipoFretePercentual(int value, String descricao) {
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
