package com.fenrevio.basementor.constants.enums.analiseprecovendaproduto;


public enum EnumConstAnalisePrecoVendaProduto {

    PRECO_VENDA(0, "Preco venda");

    public final short value;
    private final String descricao;

    EnumConstAnalisePrecoVendaProduto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
