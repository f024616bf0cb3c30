package com.fenrevio.basementor.constants.enums.boleto;


public enum EnumConstOrigemBoleto {

    CONTRATO_LOCACAO(0, "Contrato locacao"),
    NFCE(1, "Nfce"),
    NOTA_PROPRIA(2, "Nota propria"),
    PEDIDO(3, "Pedido"),
    PEDIDO_COMERCIO(4, "Pedido comercio"),
    RENEGOCIACAO(5, "Renegociacao"),
    RPS(6, "Rps");

    public final short value;
    private final String descricao;

    EnumConstOrigemBoleto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
