package com.fenrevio.basementor.constants.enums.analisecustoprod;


public enum EnumAnaCustoTipoProcDevolucoes {

    ATUALIZAR_VALOR_CUSTO_ULT_PERIODO_FECHADO(0, "Atualizar valor custo ult periodo fechado"),
    NAO_REPROCESSAR(1, "Nao reprocessar");

    public final short value;
    private final String descricao;

    EnumAnaCustoTipoProcDevolucoes(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static EnumAnaCustoTipoProcDevolucoes get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
