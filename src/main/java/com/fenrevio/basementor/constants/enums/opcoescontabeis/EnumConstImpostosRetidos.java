/*
 * Maps each withheld tax with its own accounting options to a short code from 0 to 3 and a display
 * text. getValue returns the code boxed as a Short, and getEnumDesc returns the text.
 */
package com.fenrevio.basementor.constants.enums.opcoescontabeis;

/**
 * Withheld taxes with their own accounting options.
 */
public enum EnumConstImpostosRetidos {

    PIS(0, "PIS"),
    COFINS(1, "COFINS"),
    CSLL(2, "CSLL"),
    LEI_10833(3, "Retenção da Lei 10.833 (PIS/COFINS/CSLL)");

    public final short value;
    private final String descricao;

    EnumConstImpostosRetidos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumDesc() {
        return descricao;
    }

    public Short getValue() {
        return value;
    }
}
