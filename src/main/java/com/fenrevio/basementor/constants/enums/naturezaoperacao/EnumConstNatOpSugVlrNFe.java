package com.fenrevio.basementor.constants.enums.naturezaoperacao;


public enum EnumConstNatOpSugVlrNFe {

    VALOR_CUSTO_MEDIO(0, "Valor custo medio"),
    VALOR_CUSTO_TAB_PRECO(1, "Valor custo tab preco"),
    VALOR_NAO_SUGERIR(2, "Valor nao sugerir"),
    VALOR_NATUREZA_OPERACAO(3, "Valor natureza operacao"),
    VALOR_TRANSFERENCIA(4, "Valor transferencia"),
    VALOR_ULT_COMPRA(5, "Valor ult compra"),
    VALOR_ULT_CUSTO(6, "Valor ult custo"),
    VALOR_VENDA_TAB_PRECO(7, "Valor venda tab preco");

    public final short value;
    private final String descricao;

    EnumConstNatOpSugVlrNFe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstNatOpSugVlrNFe valueOfCodigo(Object value) {
        // DRAFT-BODY
        return null;
    }
}
