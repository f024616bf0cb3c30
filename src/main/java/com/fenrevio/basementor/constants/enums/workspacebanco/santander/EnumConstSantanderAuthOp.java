package com.fenrevio.basementor.constants.enums.workspacebanco.santander;


public enum EnumConstSantanderAuthOp {

    CLIENT_ID(0, "Client id"),
    CLIENT_SECRET(1, "Client secret");

    public final short value;
    private final String descricao;

    EnumConstSantanderAuthOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }
}
