package com.fenrevio.basementor.constants.enums.finder;


public enum BaseEnumFieldOption {

    FIXED_FILTER_SYSTEM(0, "Fixed filter system"),
    NORMAL_FIELD_OPT(1, "Normal field opt");

    public final short value;
    private final String descricao;

    BaseEnumFieldOption(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
