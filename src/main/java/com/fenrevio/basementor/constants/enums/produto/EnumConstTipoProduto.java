package com.fenrevio.basementor.constants.enums.produto;


public enum EnumConstTipoProduto {

    SERVICO(0, "Servico");

    public final short value;
    private final String descricao;

    EnumConstTipoProduto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
