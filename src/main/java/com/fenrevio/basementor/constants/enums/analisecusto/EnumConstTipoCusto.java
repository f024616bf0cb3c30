package com.fenrevio.basementor.constants.enums.analisecusto;


public enum EnumConstTipoCusto {

    PRECO_MEDIO(0, "Preco medio"),
    ULTIMO_CUSTO(1, "Ultimo custo"),
    VALOR_VENDA_TABELA_BASE(2, "Valor venda tabela base");

    public final short value;
    private final String descricao;

    EnumConstTipoCusto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstTipoCusto get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstTipoCusto e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
