package com.fenrevio.basementor.constants.enums.opcoesfaturamento;

/**
 * How the stock of an order is reserved: by an effective write-off, by product write-off or by transfer to the
 * reservation stock centre.
 */
public enum EnumConstOpFatResEstoquePed {

    RESERVAR_BAIXA_EFETIVA(0, "Reservar com baixa efetiva"),
    RESERVAR_BAIXA_EFETIVA_PRODUTO(1, "Reservar com baixa efetiva conforme o produto"),
    RESERVAR_TRANSFERENCIA_ESTOQUE_PRODUTO(2, "Reservar por transferência de estoque conforme o produto");

    public final short value;
    private final String descricao;

    EnumConstOpFatResEstoquePed(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
