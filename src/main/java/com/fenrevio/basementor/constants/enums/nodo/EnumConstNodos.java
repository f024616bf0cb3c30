package com.fenrevio.basementor.constants.enums.nodo;


public enum EnumConstNodos {

    PESQUISA_EFETUADA(0, "Pesquisa efetuada"),
    SMART_LINK(1, "Smart link");

    public final short value;
    private final String descricao;

    EnumConstNodos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
