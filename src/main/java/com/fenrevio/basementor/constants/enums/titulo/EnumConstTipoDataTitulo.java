package com.fenrevio.basementor.constants.enums.titulo;

/**
 * Date the installments of the titles of an order are based on (tipoDataTitulo): 0 the emission date, otherwise the
 * expected exit/billing date.
 */
public enum EnumConstTipoDataTitulo {

    GERAR_TITULO_EMISSAO(0, "Data de emissão"),
    GERAR_TITULO_PREVISAO(1, "Data prevista de saída/faturamento");

    public final short value;
    private final String descricao;

    EnumConstTipoDataTitulo(int value, String descricao) {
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
