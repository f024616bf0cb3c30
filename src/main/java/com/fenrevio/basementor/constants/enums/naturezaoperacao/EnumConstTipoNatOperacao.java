/*
 * Kind of nature of operation holding only the maintenance sale as code 1, narrowed to short;
 * getValue returns the code boxed as a Short.
 */
package com.fenrevio.basementor.constants.enums.naturezaoperacao;

/**
 * Kinds of nature of operation (tipo of TipoNaturezaOperacao).
 */
public enum EnumConstTipoNatOperacao {

    VENDA_MANUTENCAO(1, "Venda de manutenção");

    public final short value;
    private final String descricao;

    EnumConstTipoNatOperacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
