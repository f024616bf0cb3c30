package com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos;


public enum EnumConstTipoBaixaConsumo {

    BAIXA_POR_REQUISICAO_ESTOQUE(0, "Baixa por requisicao estoque");

    public final short value;
    private final String descricao;

    EnumConstTipoBaixaConsumo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Double getValor() {
        // DRAFT-BODY
        return null;
    }
}
