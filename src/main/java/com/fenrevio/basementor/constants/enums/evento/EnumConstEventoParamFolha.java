package com.fenrevio.basementor.constants.enums.evento;

/**
 * Kind of a payroll event: earning (provento) or deduction (desconto).
 */
public enum EnumConstEventoParamFolha {

    EVENTO_PROVENTO(0, "Provento"),
    EVENTO_DESCONTO(1, "Desconto");

    public final short value;
    private final String descricao;

    EnumConstEventoParamFolha(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
