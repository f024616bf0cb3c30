package com.fenrevio.basementor.constants.enums.movimentobancario;


public enum EnumConstTipoLancamentoMovimentoBancario {

    CREDOR(0, "Credor"),
    DEVEDOR(1, "Devedor");

    public final short value;
    private final String descricao;

    EnumConstTipoLancamentoMovimentoBancario(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
