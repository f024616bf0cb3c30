/*
 * Gives each way of getting an invoice's volume quantity a short code from 0 to 3. The sources are
 * a single volume, the shipping's volumes, the order items' volumes, or the items counted against
 * the product's quantity per volume.
 */
package com.fenrevio.basementor.constants.enums.opcoesfaturamento;

/**
 * Source of the quantity of volumes of an invoice.
 */
public enum EnumConstOpFatTipoQtdVolNFe {

    TIPO_VOL_NFE_QTD_VOL_UNICO(0, "Volume único"),
    TIPO_VOL_NFE_QTD_VOL_EXPEDICAO(1, "Volumes da expedição"),
    TIPO_VOL_NFE_QTD_VOL_ITENS_PEDIDO(2, "Volumes dos itens do pedido"),
    TIPO_VOL_NFE_QTD_VOL_ITENS_PEDIDO_VS_QTD_VOL_PROD(3, "Itens do pedido pela quantidade por volume do produto");

    public final short value;
    private final String descricao;

    EnumConstOpFatTipoQtdVolNFe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * The code is boxed as a Short, so callers compare it with equals or unbox it, not with ==.
     */
    public Short getValue() {
        return value;
    }
}
