package com.fenrevio.basementor.constants.enums.titulo;

/**
 * Whether a title is realized or a provision (Titulo.provisao): 0 realized, 1 provisioned.
 */
public enum EnumConstTituloProvReal {

    REALIZADO(0, "Realizado"),
    PROVISIONADO(1, "Provisionado");

    public final short value;
    private final String descricao;

    EnumConstTituloProvReal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTituloProvReal get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTituloProvReal e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
