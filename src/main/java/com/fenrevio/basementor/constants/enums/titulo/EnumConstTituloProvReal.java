package com.fenrevio.basementor.constants.enums.titulo;

/**
 * Whether a title is realized or a provision (Titulo.provisao): 1 realized, 0 provisioned (the
 * title queries bind 1 as realized, invoice titles are saved with 1, and a third-party invoice held
 * for conference turns its titles to 0).
 */
public enum EnumConstTituloProvReal {

    REALIZADO(1, "Realizado"),
    PROVISIONADO(0, "Provisionado");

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
