package com.fenrevio.basementor.constants.enums.titulo;


public enum EnumConstTipoDataTitulo {

    GERAR_TITULO_EMISSAO(0, "Gerar titulo emissao");

    public final short value;
    private final String descricao;

    EnumConstTipoDataTitulo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
