package com.fenrevio.basementor.constants.enums.impostos.cbsibs;


public enum EnumConstantsTpAplicacaoIBSCBS {

    SOMAR(0, "Somar"),
    SUBTRAIR(1, "Subtrair");

    public final short value;
    private final String descricao;

    EnumConstantsTpAplicacaoIBSCBS(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstantsTpAplicacaoIBSCBS get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
