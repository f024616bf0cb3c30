package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Kind of an NF-e (tpNF): entry or exit.
 */
public enum ConstNFeTipoEntSai {

    ENTRADA("0", "Entrada"),
    SAIDA("1", "Saída");

    public final String value;
    private final String descricao;

    ConstNFeTipoEntSai(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeTipoEntSai valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstNFeTipoEntSai e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
