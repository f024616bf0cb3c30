package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFeIndicadorEscalaRelevante {

    PRODUZIDO_EM_ESCALA_NAO_RELEVANTE(0, "Produzido em escala nao relevante"),
    PRODUZIDO_EM_ESCALA_RELEVANTE(1, "Produzido em escala relevante");

    public final short value;
    private final String descricao;

    ConstNFeIndicadorEscalaRelevante(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
