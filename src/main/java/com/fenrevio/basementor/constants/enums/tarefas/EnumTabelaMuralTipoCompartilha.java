package com.fenrevio.basementor.constants.enums.tarefas;


public enum EnumTabelaMuralTipoCompartilha {

    PRIVADO(0, "Privado");

    public final short value;
    private final String descricao;

    EnumTabelaMuralTipoCompartilha(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
