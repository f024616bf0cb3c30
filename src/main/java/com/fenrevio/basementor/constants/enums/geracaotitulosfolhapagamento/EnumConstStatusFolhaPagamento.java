/*
 * Declares the payroll termination status with the short code 3; getEnumId returns that code as a
 * Short.
 */
package com.fenrevio.basementor.constants.enums.geracaotitulosfolhapagamento;

/**
 * Status codes of a payroll (StatusFolha).
 */
public enum EnumConstStatusFolhaPagamento {

    /**
     * Its code is 3 while its ordinal is 0, so compare by value and not by ordinal().
     */
    FOLHA_RESCISAO(3, "Rescisão");

    public final short value;
    private final String descricao;

    EnumConstStatusFolhaPagamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
