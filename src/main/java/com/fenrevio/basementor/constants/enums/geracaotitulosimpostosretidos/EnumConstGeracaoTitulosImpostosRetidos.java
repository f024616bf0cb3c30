package com.fenrevio.basementor.constants.enums.geracaotitulosimpostosretidos;


public enum EnumConstGeracaoTitulosImpostosRetidos {

    GERAR_TITULO_APURACAO_REINF(0, "Gerar titulo apuracao reinf");

    public final short value;
    private final String descricao;

    EnumConstGeracaoTitulosImpostosRetidos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
