package com.fenrevio.basementor.constants.enums.impostos.icms;

/**
 * Whether the ICMS poverty fund (FCP) of a state is calculated, by the NCM rate.
 */
public enum EnumConstTipoAliquotaFCP {

    NAO_CALCULAR_FCP(0, "Não calcular o FCP"),
    CALCULAR_FCP_NCM(1, "Calcular o FCP pelo NCM");

    public final short value;
    private final String descricao;

    EnumConstTipoAliquotaFCP(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoAliquotaFCP get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoAliquotaFCP e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
