package com.fenrevio.basementor.constants.enums.eventoosproducao;


public enum EnumConstOrigemEventoOSProd {

    SIMPLIFICADO(0, "Simplificado");

    public final short value;
    private final String descricao;

    EnumConstOrigemEventoOSProd(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
