package com.fenrevio.basementor.constants.enums.finder;

/**
 * Kind of a field of an entity search: a normal field or a fixed filter of the system.
 */
public enum BaseEnumFieldOption {

    NORMAL_FIELD_OPT(0, "Campo normal"),
    FIXED_FILTER_SYSTEM(1, "Filtro fixo do sistema");

    public final short value;
    private final String descricao;

    BaseEnumFieldOption(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
