package com.fenrevio.basementor.constants.enums.receitaagronomica;

/**
 * Providers of agronomic prescriptions whose records (products, crops, target pests) are synchronized. The value
 * is the provider code stored in codProvServicoRec of the synchronized records.
 */
public enum EnumConstProvedorRecAgro {

    WEB_RECEITA("WEB_RECEITA", "WebReceita");

    public final String value;
    private final String descricao;

    EnumConstProvedorRecAgro(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstProvedorRecAgro get(String value) {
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
