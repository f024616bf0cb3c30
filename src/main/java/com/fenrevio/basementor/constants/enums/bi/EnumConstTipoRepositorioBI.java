package com.fenrevio.basementor.constants.enums.bi;


public enum EnumConstTipoRepositorioBI {

    BI(0, "Bi"),
    SMART_COMPONENT(1, "Smart component");

    public final short value;
    private final String descricao;

    EnumConstTipoRepositorioBI(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getFileExtension() {
        // DRAFT-BODY
        return null;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstTipoRepositorioBI get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstTipoRepositorioBI e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
