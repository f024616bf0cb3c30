package com.fenrevio.basementor.constants.enums.wmspedido;

/**
 * How the stock of a WMS order moves (WmsPedido.tipoMovimentacao): effective write-off or transfer.
 */
public enum EnumConstTipoMovimentacaoWMS {

    TIPO_MOVIMENTACAO_BAIXA_EFETIVA(0, "Baixa efetiva"),
    TIPO_MOVIMENTACAO_TRANSFERENCIA(1, "Transferência");

    public final short value;
    private final String descricao;

    EnumConstTipoMovimentacaoWMS(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
