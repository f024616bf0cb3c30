package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;


public enum ConstantsWebReceitaAgronomica {

    WEB_RECEITA_CHAVE(0, "Web receita chave"),
    WEB_RECEITA_COD_EMPRESA(1, "Web receita cod empresa"),
    WEB_RECEITA_ITEM_OBSERVACAO(2, "Web receita item observacao"),
    WEB_RECEITA_NUMERO_NFE(3, "Web receita numero nfe"),
    WEB_RECEITA_SENHA(4, "Web receita senha"),
    WEB_RECEITA_SERIE_NFE(5, "Web receita serie nfe"),
    WEB_RECEITA_URL(6, "Web receita url"),
    WEB_RECEITA_USUARIO(7, "Web receita usuario"),
    WEB_RECEITA_VERSAO(8, "Web receita versao");

    public final short value;
    private final String descricao;

    ConstantsWebReceitaAgronomica(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
