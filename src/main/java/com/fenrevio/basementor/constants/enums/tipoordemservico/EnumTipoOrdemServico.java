package com.fenrevio.basementor.constants.enums.tipoordemservico;


public enum EnumTipoOrdemServico {

    ORDEM_SERVICO_EXTERNA(0, "Ordem servico externa");

    public final short value;
    private final String descricao;

    EnumTipoOrdemServico(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
