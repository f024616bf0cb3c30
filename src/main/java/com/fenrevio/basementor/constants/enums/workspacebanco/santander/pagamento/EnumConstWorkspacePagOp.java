package com.fenrevio.basementor.constants.enums.workspacebanco.santander.pagamento;


public enum EnumConstWorkspacePagOp {

    ATIVAR_COBRANCA(0, "Ativar cobranca"),
    ATIVAR_CONSULTA_DDA(1, "Ativar consulta dda"),
    ATIVAR_PIX(2, "Ativar pix");

    public final short value;
    private final String descricao;

    EnumConstWorkspacePagOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }
}
