package com.fenrevio.basementor.constants.enums.nodo;

/**
 * Fixed nodes (Nodo) of the system menu opened by links; the value is the node's identifier.
 */
public enum EnumConstNodos {

    SMART_LINK(1L, "Link inteligente"),
    PESQUISA_EFETUADA(2L, "Pesquisa efetuada");

    public final long value;
    private final String descricao;

    EnumConstNodos(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Long getValue() {
        return value;
    }
}
