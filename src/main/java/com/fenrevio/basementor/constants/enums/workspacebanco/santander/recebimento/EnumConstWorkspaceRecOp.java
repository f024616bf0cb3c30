package com.fenrevio.basementor.constants.enums.workspacebanco.santander.recebimento;


public enum EnumConstWorkspaceRecOp {

;

    public final short value;
    private final String descricao;

    EnumConstWorkspaceRecOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
