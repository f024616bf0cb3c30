package com.fenrevio.basementor.constants.enums.opcoesfaturamento;

/**
 * Source of the weights of the volumes of an invoice: the shipping or the order.
 */
public enum EnumConstOpFatTipoPesoNFe {

    TIPO_VOL_NFE_PESO_PEDIDO(0, "Peso do pedido"),
    TIPO_VOL_NFE_PESO_EXPEDICAO(1, "Peso da expedição");

    public final short value;
    private final String descricao;

    EnumConstOpFatTipoPesoNFe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
