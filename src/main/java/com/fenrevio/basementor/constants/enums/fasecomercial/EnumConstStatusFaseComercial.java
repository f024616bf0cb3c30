/*
 * Maps the prospection statuses in progress and concluded to the short codes 0 and 1; getValue
 * hands back the code boxed as a Short.
 */
package com.fenrevio.basementor.constants.enums.fasecomercial;

/**
 * Status of the prospection of a commercial phase.
 */
public enum EnumConstStatusFaseComercial {

    ANDAMENTO(0, "Em andamento"),
    CONCLUIDA(1, "Concluída");

    public final short value;
    private final String descricao;

    EnumConstStatusFaseComercial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
