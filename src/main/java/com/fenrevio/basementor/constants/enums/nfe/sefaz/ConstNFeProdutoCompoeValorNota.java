package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Whether the value of an NF-e item makes up the note total (indTot).
 */
public enum ConstNFeProdutoCompoeValorNota {

    NAO("0", "Não compõe o valor total da nota"),
    SIM("1", "Compõe o valor total da nota");

    public final String value;
    private final String descricao;

    ConstNFeProdutoCompoeValorNota(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }
}
