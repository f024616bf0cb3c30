package com.fenrevio.basementor.constants.enums.manutencaositpedidos;


public enum EnumConstFiltroGrupoSituacaoRota {

    GRUPO_DE_SITUACAO(0, "Grupo de situacao"),
    SITUACAO_PEDIDO(1, "Situacao pedido");

    public final short value;
    private final String descricao;

    EnumConstFiltroGrupoSituacaoRota(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
