/*
 * Lists six employee filters for the production follow-up dashboard, coded 0 to 5. Code 0 shows
 * everyone, and each other code selects employees by one condition.
 */
package com.fenrevio.basementor.constants.enums.eventoosproducao;

/**
 * Filter of the employees shown by the production follow-up dashboard.
 */
public enum EnumConstFiltroColabAcompProducao {

    TODOS(0, "Todos"),
    COM_APONTAMENTO_ABERTO(1, "Com apontamento aberto"),
    SEM_APONTAMENTO_ABERTO(2, "Sem apontamento aberto"),
    TEMPO_COM_LIMITE_CRITICO_EXCEDIDO(3, "Com tempo limite crítico excedido"),
    COM_PARADA_PROGRAMADA(4, "Com parada programada"),
    COM_PARADA_NAO_PROGRAMADA(5, "Com parada não programada");

    public final short value;
    private final String descricao;

    EnumConstFiltroColabAcompProducao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Boxes the stored short into a Short on each call.
     */
    public Short getValue() {
        return value;
    }
}
