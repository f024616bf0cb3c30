package com.fenrevio.basementor.constants.enums.cliente;

/**
 * CBS/IBS taxpayer kinds; the value is the identifier of the TipoContribuinteCbsIbs row.
 */
public enum EnumConstTipoContribuinteCbsIbs {

    CONTRIBUINTE(1L, "Contribuinte"),
    NAO_CONTRIBUINTE(2L, "Não contribuinte"),
    AMBOS(3L, "Ambos");

    public final long value;
    private final String descricao;

    EnumConstTipoContribuinteCbsIbs(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Long getValueLong() {
        return value;
    }
}
