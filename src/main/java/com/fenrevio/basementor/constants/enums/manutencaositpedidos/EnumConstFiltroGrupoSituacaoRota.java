package com.fenrevio.basementor.constants.enums.manutencaositpedidos;

/**
 * Filter of the order situation maintenance: by situation group or by order situation.
 */
public enum EnumConstFiltroGrupoSituacaoRota {

    GRUPO_DE_SITUACAO(0, "Grupo de situação"),
    SITUACAO_PEDIDO(1, "Situação do pedido");

    public final short value;
    private final String descricao;

    EnumConstFiltroGrupoSituacaoRota(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
