package com.fenrevio.basementor.constants.enums.impostos.icms;

/**
 * How a waived ICMS (ICMS dispensado) is treated in the invoice.
 */
public enum EnumConstTipoIcmsDispensado {

    ICMS_DISPENSADO_NAO_DESCONTAR(0, "Não descontar"),
    ICMS_DISPENSADO_DESCONTAR_VALOR_TOTAL_NOTA(1, "Descontar do valor total da nota");

    public final short value;
    private final String descricao;

    EnumConstTipoIcmsDispensado(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoIcmsDispensado get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoIcmsDispensado e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
