/*
 * Pairs each BI preference kind, global or per user, with a short code and a label.
 */
package com.fenrevio.basementor.constants.enums.bi;

/**
 * Kind of a BI preference: global or per user.
 */
public enum EnumConstBusinessIntelligencePref {

    PREF_GLOBAL(0, "Global"),
    PREF_POR_USUARIO(1, "Por usuário");

    public final short value;
    private final String descricao;

    EnumConstBusinessIntelligencePref(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the primitive code boxed as a Short, so it is never null.
     */
    public Short getValue() {
        return value;
    }
}
