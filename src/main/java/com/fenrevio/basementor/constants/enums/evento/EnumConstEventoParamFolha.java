package com.fenrevio.basementor.constants.enums.evento;


public enum EnumConstEventoParamFolha {

    EVENTO_DESCONTO(0, "Evento desconto"),
    EVENTO_PROVENTO(1, "Evento provento");

    public final short value;
    private final String descricao;

    EnumConstEventoParamFolha(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
