/*
 * Holds the single credit analysis kind, per person, with short code 0; getValue returns it boxed
 * as a Short.
 */
package com.fenrevio.basementor.constants.enums.cliente;

/**
 * How a customer's credit is analysed.
 */
public enum EnumConstTipoAnaliseCreditoCliente {

    TIPO_ANALISE_CRED_CLIENTE_PESSOA(0, "Análise de crédito por pessoa");

    public final short value;
    private final String descricao;

    EnumConstTipoAnaliseCreditoCliente(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
