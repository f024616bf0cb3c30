package com.fenrevio.basementor.constants.enums.impostos.icms;

/**
 * ICMS taxpayer condition of the recipient (indIEDest of the NF-e): 1 taxpayer, 2 exempt, 9 not a taxpayer.
 */
public enum EnumConstContrEstadoIcms {

    CONTRIBUINTE(1, "Contribuinte do ICMS"),
    ISENTO(2, "Contribuinte isento de inscrição estadual"),
    NAO_CONTRIBUINTE(9, "Não contribuinte");

    public final short value;
    private final String descricao;

    EnumConstContrEstadoIcms(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstContrEstadoIcms get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstContrEstadoIcms e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
