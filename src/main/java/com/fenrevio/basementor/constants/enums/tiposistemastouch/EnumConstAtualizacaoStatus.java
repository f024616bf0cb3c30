package com.fenrevio.basementor.constants.enums.tiposistemastouch;


public enum EnumConstAtualizacaoStatus {

    ATUALIZACAO_AGUARDA_REVISAO(0, "Atualizacao aguarda revisao"),
    ATUALIZACAO_OK(1, "Atualizacao ok"),
    ATUALIZACAO_REVISADA(2, "Atualizacao revisada");

    public final short value;
    private final String descricao;

    EnumConstAtualizacaoStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
