package com.fenrevio.basementor.constants.enums.tarefas;


public enum EnumTabelaMuralTipoAcesso {

    MURAL_GRUPO_USUARIOS(0, "Mural grupo usuarios"),
    MURAL_PESSOAS(1, "Mural pessoas");

    public final short value;
    private final String descricao;

    EnumTabelaMuralTipoAcesso(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
