package com.fenrevio.basementor.constants.enums.impostos.icms;

/**
 * Reasons of ICMS relief (motDesICMS of the NF-e) the calculation treats apart.
 */
public enum EnumConstMotivoDesoneracaoIcms {

    SUFRAMA("7", "SUFRAMA");

    public final String value;
    private final String descricao;

    EnumConstMotivoDesoneracaoIcms(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstMotivoDesoneracaoIcms get(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstMotivoDesoneracaoIcms e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
