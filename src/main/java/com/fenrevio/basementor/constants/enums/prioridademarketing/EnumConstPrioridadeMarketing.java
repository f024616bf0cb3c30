package com.fenrevio.basementor.constants.enums.prioridademarketing;


public enum EnumConstPrioridadeMarketing {

    ALTA(0, "Alta"),
    URGENTE(1, "Urgente");

    public final short value;
    private final String descricao;

    EnumConstPrioridadeMarketing(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
