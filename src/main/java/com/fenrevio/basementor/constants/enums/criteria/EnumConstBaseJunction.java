package com.fenrevio.basementor.constants.enums.criteria;

/**
 * How the restrictions of a search are joined: all of them (and) or any (or).
 */
public enum EnumConstBaseJunction {

    CONJUNCTION(0, "Todas as condições (e)"),
    DISJUNCTION(1, "Qualquer condição (ou)");

    public final short value;
    private final String descricao;

    EnumConstBaseJunction(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
