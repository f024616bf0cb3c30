package com.fenrevio.basementor.constants.enums.grupo;


public enum EnumConstGrupoSections {

;

    public final short value;
    private final String descricao;

    EnumConstGrupoSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
