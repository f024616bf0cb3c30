package com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos;


public enum EnumConstTipoMovimentoConsumo {

    CONSUMO_EXTERNO(0, "Consumo externo"),
    CONSUMO_INTERNO(1, "Consumo interno"),
    CONSUMO_INTERNO_SEM_BAIXA_EST(2, "Consumo interno sem baixa est");

    public final short value;
    private final String descricao;

    EnumConstTipoMovimentoConsumo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
