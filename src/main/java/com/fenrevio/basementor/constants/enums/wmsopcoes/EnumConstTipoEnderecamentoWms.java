package com.fenrevio.basementor.constants.enums.wmsopcoes;


public enum EnumConstTipoEnderecamentoWms {

    ENDERECO_GENERICO(0, "Endereco generico"),
    ENDERECO_POR_PRODUTO(1, "Endereco por produto");

    public final short value;
    private final String descricao;

    EnumConstTipoEnderecamentoWms(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
