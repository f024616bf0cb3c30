package com.fenrevio.basementortools.tools.avaliadorexpressoes.constants;


public enum EnumConstAvaliacaoExpTpToken {

    CONSTANTE_AVALIACAO(0, "Constante avaliacao");

    public final short value;
    private final String descricao;

    EnumConstAvaliacaoExpTpToken(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
