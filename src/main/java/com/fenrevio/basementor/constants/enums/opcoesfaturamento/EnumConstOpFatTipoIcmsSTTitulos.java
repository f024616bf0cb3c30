package com.fenrevio.basementor.constants.enums.opcoesfaturamento;

/**
 * How the ICMS ST of an order goes into the titles of its invoice: spread over the installments or in a single
 * title.
 */
public enum EnumConstOpFatTipoIcmsSTTitulos {

    DIVIDIR_PARCELAS(0, "Dividir entre as parcelas"),
    TITULO_UNICO(1, "Título único");

    public final short value;
    private final String descricao;

    EnumConstOpFatTipoIcmsSTTitulos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstOpFatTipoIcmsSTTitulos get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstOpFatTipoIcmsSTTitulos e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
