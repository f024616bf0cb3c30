package com.fenrevio.basementor.constants.enums.eventoosproducao;


public enum EnumConstFiltroColabAcompProducao {

    COM_APONTAMENTO_ABERTO(0, "Com apontamento aberto"),
    COM_PARADA_NAO_PROGRAMADA(1, "Com parada nao programada"),
    COM_PARADA_PROGRAMADA(2, "Com parada programada"),
    SEM_APONTAMENTO_ABERTO(3, "Sem apontamento aberto"),
    TEMPO_COM_LIMITE_CRITICO_EXCEDIDO(4, "Tempo com limite critico excedido"),
    TODOS(5, "Todos");

    public final short value;
    private final String descricao;

    EnumConstFiltroColabAcompProducao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
