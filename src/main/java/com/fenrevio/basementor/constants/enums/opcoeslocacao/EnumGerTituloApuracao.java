package com.fenrevio.basementor.constants.enums.opcoeslocacao;

/**
 * Cost centre of the management entries of the lease titles.
 */
public enum EnumGerTituloApuracao {

    CENTRO_CUSTO_SERVICO(0, "Centro de custo do serviço"),
    CENTRO_CUSTO_ATIVO(1, "Centro de custo do ativo");

    public final short value;
    private final String descricao;

    EnumGerTituloApuracao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
