package com.fenrevio.basementor.constants.enums;

/**
 * Status of an NFC-e pump reading (encerrante): open or closed.
 */
public enum EnumConstAbertoFechado {

    ABERTO(0L, "Aberto"),
    FECHADO(1L, "Fechado");

    public final long value;
    private final String descricao;

    EnumConstAbertoFechado(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Long getValue() {
        return value;
    }
}
