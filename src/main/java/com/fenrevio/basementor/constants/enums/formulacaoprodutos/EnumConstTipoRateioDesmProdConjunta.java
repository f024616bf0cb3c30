package com.fenrevio.basementor.constants.enums.formulacaoprodutos;

/**
 * How the cost of a joint production is split among the products.
 */
public enum EnumConstTipoRateioDesmProdConjunta {

    QUANTIDADE_PRODUZIDA(0, "Pela quantidade produzida"),
    QUANTIDADE_INFORMADA(1, "Pela quantidade informada");

    public final short value;
    private final String descricao;

    EnumConstTipoRateioDesmProdConjunta(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getCodigo() {
        return value;
    }
}
