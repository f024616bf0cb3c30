package com.fenrevio.basementor.constants.enums.workspacebanco.santander.recebimento.bancos;


public enum EnumConstWorkspaceSantanderRecOp {

    BANK_PIX_WEBHOOK_ACTIVE(0, "Bank pix webhook active"),
    BANK_SLIP_WEBHOOK_ACTIVE(1, "Bank slip webhook active"),
    BANK_WORKSPACE_TYPE(2, "Bank workspace type");

    public final short value;
    private final String descricao;

    EnumConstWorkspaceSantanderRecOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }
}
