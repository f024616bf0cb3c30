package com.fenrevio.basementor.constants.enums.modalidadeicms;

/**
 * Modality of the ICMS base (modBC of the NF-e) the calculation treats apart.
 */
public enum EnumConstModIcms {

    MARGEM_VALOR_AGREGADO("0", "Margem de valor agregado (%)"),
    PAUTA("1", "Pauta (valor)"),
    PRECO_TABELADO_MAXIMO("2", "Preço tabelado máximo (valor)"),
    VALOR_OPERACAO("3", "Valor da operação");

    public final String value;
    private final String descricao;

    EnumConstModIcms(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstModIcms get(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstModIcms e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
