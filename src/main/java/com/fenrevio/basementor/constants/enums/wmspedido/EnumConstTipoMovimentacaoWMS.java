package com.fenrevio.basementor.constants.enums.wmspedido;


public enum EnumConstTipoMovimentacaoWMS {

    TIPO_MOVIMENTACAO_BAIXA_EFETIVA(0, "Tipo movimentacao baixa efetiva"),
    TIPO_MOVIMENTACAO_TRANSFERENCIA(1, "Tipo movimentacao transferencia");

    public final short value;
    private final String descricao;

    EnumConstTipoMovimentacaoWMS(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
