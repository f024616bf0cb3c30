package com.fenrevio.basementor.constants.enums.prioridademarketing;

/**
 * Marketing priorities the code assigns; the id is the identifier of the PrioridadeMarketing record.
 */
public enum EnumConstPrioridadeMarketing {

    ALTA(1L, "Alta"),
    URGENTE(2L, "Urgente");

    public final long value;
    private final String descricao;

    EnumConstPrioridadeMarketing(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Long getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
