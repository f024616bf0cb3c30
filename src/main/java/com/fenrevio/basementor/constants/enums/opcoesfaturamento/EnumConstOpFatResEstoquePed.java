package com.fenrevio.basementor.constants.enums.opcoesfaturamento;


public enum EnumConstOpFatResEstoquePed {

    RESERVAR_BAIXA_EFETIVA(0, "Reservar baixa efetiva"),
    RESERVAR_BAIXA_EFETIVA_PRODUTO(1, "Reservar baixa efetiva produto"),
    RESERVAR_TRANSFERENCIA_ESTOQUE_PRODUTO(2, "Reservar transferencia estoque produto");

    public final short value;
    private final String descricao;

    EnumConstOpFatResEstoquePed(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
