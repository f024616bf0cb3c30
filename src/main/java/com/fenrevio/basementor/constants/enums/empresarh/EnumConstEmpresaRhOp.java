package com.fenrevio.basementor.constants.enums.empresarh;


public enum EnumConstEmpresaRhOp {

    CONSIDERAR_RAT_PERIODO(0, "Considerar rat periodo");

    public final short value;
    private final String descricao;

    EnumConstEmpresaRhOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }

    public String getDefValue() {
        // DRAFT-BODY
        return null;
    }

    public String getDescricao() {
        return descricao;
    }
}
