package com.fenrevio.basementor.constants.enums.mdfe;

import java.util.Arrays;
import java.util.List;

/**
 * SEFAZ answer codes (cStat) of an MDF-e.
 */
public enum EnumConstMDFeStatus {

    AUTORIZADO(100, "Autorizado o uso do MDF-e"),
    CANCELADO(101, "Cancelamento de MDF-e homologado"),
    ENCERRADO(132, "Encerramento de MDF-e homologado");

    public final int value;
    private final String descricao;

    EnumConstMDFeStatus(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public int getValue() {
        return value;
    }

    /**
     * The codes after which an MDF-e does not change any more: authorized, cancelled or closed.
     */
    public static List<EnumConstMDFeStatus> getStatusFinalList() {
        return Arrays.asList(AUTORIZADO, CANCELADO, ENCERRADO);
    }
}
