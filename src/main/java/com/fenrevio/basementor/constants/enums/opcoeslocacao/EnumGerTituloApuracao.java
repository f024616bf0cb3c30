package com.fenrevio.basementor.constants.enums.opcoeslocacao;


public enum EnumGerTituloApuracao {

    CENTRO_CUSTO_ATIVO(0, "Centro custo ativo");

    public final short value;
    private final String descricao;

    EnumGerTituloApuracao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
