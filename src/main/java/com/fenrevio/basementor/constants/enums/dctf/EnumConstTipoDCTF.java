package com.fenrevio.basementor.constants.enums.dctf;

/**
 * Taxes declared in the DCTF.
 */
public enum EnumConstTipoDCTF {

    IRPJ(0, "IRPJ"),
    CSLL(1, "CSLL"),
    IRRF(2, "IRRF"),
    IPI(3, "IPI"),
    IOF(4, "IOF"),
    PIS_PASEP(5, "PIS/PASEP"),
    COFINS(6, "COFINS"),
    CIDE(7, "CIDE"),
    RET(8, "RET (regime especial de tributação)");

    public final short value;
    private final String descricao;

    EnumConstTipoDCTF(int value, String descricao) {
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
    public static EnumConstTipoDCTF get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoDCTF e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
