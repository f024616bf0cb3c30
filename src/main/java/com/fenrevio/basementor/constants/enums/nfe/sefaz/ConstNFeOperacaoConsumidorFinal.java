package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Final-consumer indicator of an NF-e (indFinal).
 */
public enum ConstNFeOperacaoConsumidorFinal {

    NAO("0", "Normal"),
    SIM("1", "Consumidor final");

    public final String value;
    private final String descricao;

    ConstNFeOperacaoConsumidorFinal(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeOperacaoConsumidorFinal valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstNFeOperacaoConsumidorFinal e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
