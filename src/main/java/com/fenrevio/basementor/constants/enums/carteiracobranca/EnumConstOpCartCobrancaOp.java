package com.fenrevio.basementor.constants.enums.carteiracobranca;


public enum EnumConstOpCartCobrancaOp {

    CODIGO_CARTEIRA_PARCEIRO(0, "Codigo carteira parceiro"),
    NUMERO_CONVENIO_PARCEIRO(1, "Numero convenio parceiro");

    public final short value;
    private final String descricao;

    EnumConstOpCartCobrancaOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
