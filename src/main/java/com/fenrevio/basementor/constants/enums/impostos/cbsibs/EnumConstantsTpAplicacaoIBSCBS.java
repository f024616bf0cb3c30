package com.fenrevio.basementor.constants.enums.impostos.cbsibs;

/**
 * How a CBS/IBS rate adjustment applies to the reference rate: added or subtracted.
 */
public enum EnumConstantsTpAplicacaoIBSCBS {

    SOMAR(0, "Somar"),
    SUBTRAIR(1, "Subtrair");

    public final short value;
    private final String descricao;

    EnumConstantsTpAplicacaoIBSCBS(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstantsTpAplicacaoIBSCBS get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstantsTpAplicacaoIBSCBS e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
