package com.fenrevio.basementor.constants.enums.grupo;


public enum EnumConstGrupoOP {

;

    public final short value;
    private final String descricao;

    EnumConstGrupoOP(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
