package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;


public enum ConstantsTrayEcommerce {

    CODE(0, "Code"),
    ID_EMPRESA(1, "Id empresa"),
    ID_TABELA_PRODUTO_BASE(2, "Id tabela produto base"),
    URL_CANAL_DE_VENDA(3, "Url canal de venda");

    public final short value;
    private final String descricao;

    ConstantsTrayEcommerce(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
