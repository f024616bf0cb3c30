/*
 * Maps the relevant-scale flag to a letter code, "S" or "N", rather than a digit. getCodigo
 * returns that letter, and no lookup from a letter back to a constant is offered.
 */
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Relevant-scale indicator of an NF-e item (indEscala).
 */
public enum ConstNFeIndicadorEscalaRelevante {

    PRODUZIDO_EM_ESCALA_RELEVANTE("S", "Produzido em escala relevante"),
    PRODUZIDO_EM_ESCALA_NAO_RELEVANTE("N", "Produzido em escala não relevante");

    public final String value;
    private final String descricao;

    ConstNFeIndicadorEscalaRelevante(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }
}
