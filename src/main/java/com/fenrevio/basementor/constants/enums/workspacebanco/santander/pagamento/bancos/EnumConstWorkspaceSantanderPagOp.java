package com.fenrevio.basementor.constants.enums.workspacebanco.santander.pagamento.bancos;


public enum EnumConstWorkspaceSantanderPagOp {

    BANK_BARCODE_PAYMENTS_ACTIVE(0, "Bank barcode payments active"),
    BANK_PIX_PAYMENTS_ACTIVE(1, "Bank pix payments active"),
    BANK_SLIP_AVAILABLE_PAYMENTS_DDA_ACTIVE(2, "Bank slip available payments dda active"),
    BANK_SLIP_PAYMENTS_ACTIVE(3, "Bank slip payments active"),
    BANK_SLIP_WEBHOOK_PAYMENTS_DDA_ACTIVE(4, "Bank slip webhook payments dda active"),
    BANK_TAXES_PAYMENTS_ACTIVE(5, "Bank taxes payments active"),
    BANK_TRANSFERS_PAYMENTS_ACTIVE(6, "Bank transfers payments active"),
    BANK_VEHICLE_PAYMENTS_ACTIVE(7, "Bank vehicle payments active"),
    WORKSPACE_TYPE(8, "Workspace type");

    public final short value;
    private final String descricao;

    EnumConstWorkspaceSantanderPagOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }
}
