package com.fenrevio.basementor.constants.enums.workspacebanco;


public enum EnumConstWorkspaceOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstWorkspaceOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
