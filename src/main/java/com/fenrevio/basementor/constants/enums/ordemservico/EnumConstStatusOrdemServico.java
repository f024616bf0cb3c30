package com.fenrevio.basementor.constants.enums.ordemservico;

/**
 * Status of a service order, its schedule and service requests (OrdemServico.status, SolicitacaoServico.status).
 */
public enum EnumConstStatusOrdemServico {

    ABERTO(0, "Aberta"),
    FECHADA(1, "Fechada"),
    CANCELADO(2, "Cancelada");

    public final short value;
    private final String descricao;

    EnumConstStatusOrdemServico(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
