package com.fenrevio.basementor.constants.enums.naturezaoperacao;


public enum EnumConstTipoNatOperacao {

    VENDA_MANUTENCAO(0, "Venda manutencao");

    public final short value;
    private final String descricao;

    EnumConstTipoNatOperacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
