package com.fenrevio.basementor.constants.enums.reinf;

/**
 * Sending status filter of the Reinf central: events not yet sent.
 */
public enum EnumConstStatusEventoReinf {

    NAO_ENVIADO(0, "Não enviado");

    public final short value;
    private final String descricao;

    EnumConstStatusEventoReinf(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public String getEnumDesc() {
        return descricao;
    }
}
