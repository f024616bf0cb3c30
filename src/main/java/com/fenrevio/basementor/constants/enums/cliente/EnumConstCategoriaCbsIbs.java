package com.fenrevio.basementor.constants.enums.cliente;

/**
 * CBS/IBS categories of a customer; the value is the identifier of the CategoriaCbsIbs row.
 */
public enum EnumConstCategoriaCbsIbs {

    GERAL(1L, "Geral");

    public final long value;
    private final String descricao;

    EnumConstCategoriaCbsIbs(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Long getValueLong() {
        return value;
    }
}
