/*
 * Two-value flag for checking third-party invoices on receipt: 0 leaves them unchecked, 1 checks
 * them.
 */
package com.fenrevio.basementor.constants.enums.confnfterceiros;

/**
 * Whether third-party invoices are checked (conferidos) when received.
 */
public enum EnumConstConfereciaNFTerceiros {

    NAO_CONFERIR(0, "Não conferir"),
    CONFERIR(1, "Conferir");

    /**
     * No getter is declared, so callers read this public field directly.
     */
    public final short value;
    private final String descricao;

    EnumConstConfereciaNFTerceiros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
