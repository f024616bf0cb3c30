package com.fenrevio.basementor.constants.enums.reinf;


public enum EnumConstAmbienteReinf {

;

    public final short value;
    private final String descricao;

    EnumConstAmbienteReinf(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public boolean getValue() {
        // DRAFT-BODY
        return false;
    }

    public static EnumConstAmbienteReinf get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstAmbienteReinf e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
