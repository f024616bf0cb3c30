package com.fenrevio.basementor.constants.enums.consumidor;


public enum EnumConstConsumidorFinal {

    CONSUMIDOR_FINAL_INDIFERE(0, "Consumidor final indifere");

    public final short value;
    private final String descricao;

    EnumConstConsumidorFinal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
