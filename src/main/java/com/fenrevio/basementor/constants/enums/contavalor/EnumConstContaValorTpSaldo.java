package com.fenrevio.basementor.constants.enums.contavalor;


public enum EnumConstContaValorTpSaldo {

    COMPETENCIA(0, "Competencia"),
    EMISSAO(1, "Emissao");

    public final short value;
    private final String descricao;

    EnumConstContaValorTpSaldo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
