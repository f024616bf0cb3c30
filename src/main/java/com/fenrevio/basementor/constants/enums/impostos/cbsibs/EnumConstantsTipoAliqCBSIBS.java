package com.fenrevio.basementor.constants.enums.impostos.cbsibs;

/**
 * Source of the CBS/IBS rate of a fiscal model: the reference parametrization or the rate typed on the model.
 */
public enum EnumConstantsTipoAliqCBSIBS {

    CONFORME_PARAMETRIZACAO(0, "Conforme a parametrização"),
    INFORMADA(1, "Informada no modelo");

    public final short value;
    private final String descricao;

    EnumConstantsTipoAliqCBSIBS(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstantsTipoAliqCBSIBS get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstantsTipoAliqCBSIBS e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
