package com.fenrevio.basementor.constants.enums.opcoesfaturamento;

/**
 * What happens when an order's stock cannot be fully reserved.
 */
public enum EnumConstOpFatTipoReservaEstPedido {

    RESERVAR_QTD_DISPONIVEL(0, "Reservar a quantidade disponível"),
    BLOQUEAR_CASO_QTD_INSUFICIENTE(1, "Bloquear caso a quantidade seja insuficiente");

    public final short value;
    private final String descricao;

    EnumConstOpFatTipoReservaEstPedido(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstOpFatTipoReservaEstPedido get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstOpFatTipoReservaEstPedido e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
