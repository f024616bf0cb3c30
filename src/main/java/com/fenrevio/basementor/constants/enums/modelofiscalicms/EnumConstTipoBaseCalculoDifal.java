package com.fenrevio.basementor.constants.enums.modelofiscalicms;

/**
 * Base of the ICMS rate difference (DIFAL) of a fiscal model: the operation's base or the recomposed base.
 */
public enum EnumConstTipoBaseCalculoDifal {

    BASE_CALCULO_OPERACAO(0, "Base de cálculo da operação"),
    BASE_CALCULO_RECOMPOSTA(1, "Base de cálculo recomposta (por dentro)");

    public final short value;
    private final String descricao;

    EnumConstTipoBaseCalculoDifal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoBaseCalculoDifal get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoBaseCalculoDifal e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
