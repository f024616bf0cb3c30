package com.fenrevio.basementor.constants.enums.nfe;

/**
 * Purpose of issue of an NF-e (finNFe), by the code of FinalidadeEmNFe.
 */
public enum EnumConstNFeFinalidadeEmissao {

    NORMAL("1", "NF-e normal"),
    COMPLEMENTAR("2", "NF-e complementar"),
    AJUSTE("3", "NF-e de ajuste"),
    DEVOLUCAO("4", "Devolução de mercadoria"),
    NOTA_CREDITO("5", "Nota de crédito"),
    NOTA_DEBITO("6", "Nota de débito");

    public final String value;
    private final String descricao;

    EnumConstNFeFinalidadeEmissao(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstNFeFinalidadeEmissao get(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstNFeFinalidadeEmissao e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }

    public boolean isComplementar() {
        return this == COMPLEMENTAR;
    }
}
