package com.fenrevio.basementor.constants.enums.dctf;


public enum EnumConstTipoDCTF {

    CIDE(0, "Cide"),
    COFINS(1, "Cofins"),
    CSLL(2, "Csll"),
    IOF(3, "Iof"),
    IPI(4, "Ipi"),
    IRPJ(5, "Irpj"),
    IRRF(6, "Irrf"),
    PIS_PASEP(7, "Pis pasep"),
    RET(8, "Ret");

    public final short value;
    private final String descricao;

    EnumConstTipoDCTF(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstTipoDCTF get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstTipoDCTF e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
