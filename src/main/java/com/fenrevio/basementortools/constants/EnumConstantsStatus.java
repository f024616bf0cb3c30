/*
 * Two process outcomes, each with a short stored code (SUCESSO 0, ERRO 1) and a label for display.
 */
package com.fenrevio.basementortools.constants;

/**
 * Outcome of an asynchronous process.
 */
public enum EnumConstantsStatus {

    SUCESSO(0, "Sucesso"),
    ERRO(1, "Erro");

    public final short value;
    private final String descricao;

    EnumConstantsStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the code boxed as a Short, unlike the primitive public field.
     */
    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
