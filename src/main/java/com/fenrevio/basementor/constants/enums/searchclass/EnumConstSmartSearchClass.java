package com.fenrevio.basementor.constants.enums.searchclass;

/**
 * Kind of data a field of a smart search (SearchClassField.tipoSmartSearch) is matched against.
 */
public enum EnumConstSmartSearchClass {

    NUMERICO_DECIMAL(0, "Numérico decimal"),
    NUMERICO_INTEIRO(1, "Numérico inteiro"),
    NUMERO_TEXTO(2, "Número em texto"),
    DATA(3, "Data"),
    TEXTO(4, "Texto"),
    CNPJ(5, "CNPJ"),
    CPF(6, "CPF"),
    ESPECIFICO(7, "Específico");

    public final short value;
    private final String descricao;

    EnumConstSmartSearchClass(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstSmartSearchClass get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstSmartSearchClass e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
