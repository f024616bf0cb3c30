package com.fenrevio.basementor.constants.enums.avaliadorexptabexp;

/**
 * Tables of expression evaluators (AvaliadorExpTabExp); the value is the identifier of the table row.
 */
public enum EnumConstExpTabExp {

    ;

    public final short value;
    private final String descricao;

    EnumConstExpTabExp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
