package com.fenrevio.basementor.constants.enums.nfe;

/**
 * Intermediary indicator of an NF-e (indIntermed): 0 no intermediary (own site/platform), 1 third-party platform.
 */
public enum EnumConstNFeIndIntermediador {

    NAO_SE_APLICA(0, "Operação sem intermediador"),
    PLATAFORMA_TERCEIROS(1, "Operação em site ou plataforma de terceiros");

    public final short value;
    private final String descricao;

    EnumConstNFeIndIntermediador(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstNFeIndIntermediador valueOfCodigo(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstNFeIndIntermediador e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }

    /**
     * True is a sale through a third-party platform, false one without intermediary; null gives null.
     */
    public static EnumConstNFeIndIntermediador valueOfCodigo(Boolean plataformaTerceiros) {
        if (plataformaTerceiros == null) {
            return null;
        }
        return plataformaTerceiros ? PLATAFORMA_TERCEIROS : NAO_SE_APLICA;
    }
}
