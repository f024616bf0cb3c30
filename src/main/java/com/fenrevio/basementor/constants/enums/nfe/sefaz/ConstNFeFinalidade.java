package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Purpose of issue of an NF-e (finNFe) in the NF-e layout.
 */
public enum ConstNFeFinalidade {

    NORMAL("1", "NF-e normal"),
    COMPLEMENTAR("2", "NF-e complementar"),
    AJUSTE("3", "NF-e de ajuste"),
    DEVOLUCAO_MERCADORIA("4", "Devolução de mercadoria"),
    NOTA_CREDITO("5", "Nota de crédito"),
    NOTA_DEBITO("6", "Nota de débito");

    public final String value;
    private final String descricao;

    ConstNFeFinalidade(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeFinalidade valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstNFeFinalidade e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
