package com.fenrevio.basementor.constants.enums.workspacebanco;


public enum EnumConstWorkspaceAuthSections {

;

    public final short value;
    private final String descricao;

    EnumConstWorkspaceAuthSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
