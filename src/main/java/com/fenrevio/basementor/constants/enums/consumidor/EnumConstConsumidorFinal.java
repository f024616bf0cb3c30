package com.fenrevio.basementor.constants.enums.consumidor;

/**
 * Final-consumer condition of an ICMS ST fiscal model item: indifferent, final consumer or not.
 */
public enum EnumConstConsumidorFinal {

    CONSUMIDOR_FINAL_INDIFERE(0, "Indiferente"),
    CONSUMIDOR_FINAL_SIM(1, "Consumidor final"),
    CONSUMIDOR_FINAL_NAO(2, "Não consumidor final");

    public final short value;
    private final String descricao;

    EnumConstConsumidorFinal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
