package com.fenrevio.basementor.constants.enums.receitaagronomica;

/**
 * Providers of agronomic prescriptions whose records (products, crops, target pests) are synchronized. The value
 * is the provider code stored in codProvServicoRec of the synchronized records.
 */
public enum EnumConstProvedorRecAgro {

    WEB_RECEITA(1, "WebReceita");

    public final Short value;
    private final String descricao;

    EnumConstProvedorRecAgro(int value, String descricao) {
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
    public static EnumConstProvedorRecAgro get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstProvedorRecAgro e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
