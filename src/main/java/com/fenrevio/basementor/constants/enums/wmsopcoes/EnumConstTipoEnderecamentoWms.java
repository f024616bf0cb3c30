package com.fenrevio.basementor.constants.enums.wmsopcoes;

/**
 * WMS addressing type (option TIPO_ENDERECAMENTO): generic addresses or addresses linked to products.
 */
public enum EnumConstTipoEnderecamentoWms {

    ENDERECO_GENERICO(0, "Endereço genérico"),
    ENDERECO_POR_PRODUTO(1, "Endereço por produto");

    public final short value;
    private final String descricao;

    EnumConstTipoEnderecamentoWms(int value, String descricao) {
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
