/*
 * Two-state release choice for a purchase need, stored as short 0 (do not release) or 1
 * (released).
 */
package com.fenrevio.basementor.constants.enums.liberacaonecessidadecompra;

/**
 * Operation chosen for a purchase need in its release.
 */
public enum EnumConstTipoOperacao {

    NAO_LIBERAR(0, "Não liberar"),
    LIBERADO(1, "Liberado");

    public final short value;
    private final String descricao;

    EnumConstTipoOperacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the code boxed as a Short.
     */
    public Short getValue() {
        return value;
    }
}
