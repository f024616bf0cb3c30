package com.fenrevio.basementor.constants.enums.cliente;


public enum EnumConstTipoAnaliseCreditoCliente {

    TIPO_ANALISE_CRED_CLIENTE_PESSOA(0, "Tipo analise cred cliente pessoa");

    public final short value;
    private final String descricao;

    EnumConstTipoAnaliseCreditoCliente(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
