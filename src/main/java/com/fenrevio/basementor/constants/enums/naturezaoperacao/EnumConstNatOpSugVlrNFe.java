package com.fenrevio.basementor.constants.enums.naturezaoperacao;

/**
 * Unit value suggested for the items of an invoice by a nature of operation or fiscal model.
 */
public enum EnumConstNatOpSugVlrNFe {

    VALOR_NAO_SUGERIR(0, "Não sugerir"),
    VALOR_NATUREZA_OPERACAO(1, "Conforme a natureza de operação"),
    VALOR_VENDA_TAB_PRECO(2, "Valor de venda da tabela de preços"),
    VALOR_CUSTO_TAB_PRECO(3, "Valor de custo da tabela de preços"),
    VALOR_CUSTO_MEDIO(4, "Custo médio"),
    VALOR_ULT_CUSTO(5, "Último custo"),
    VALOR_ULT_COMPRA(6, "Valor da última compra"),
    VALOR_TRANSFERENCIA(7, "Valor de transferência");

    public final short value;
    private final String descricao;

    EnumConstNatOpSugVlrNFe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstNatOpSugVlrNFe valueOfCodigo(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstNatOpSugVlrNFe e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
