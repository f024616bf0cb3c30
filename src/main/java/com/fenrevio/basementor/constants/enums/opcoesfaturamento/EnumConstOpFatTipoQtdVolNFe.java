package com.fenrevio.basementor.constants.enums.opcoesfaturamento;


public enum EnumConstOpFatTipoQtdVolNFe {

    TIPO_VOL_NFE_QTD_VOL_EXPEDICAO(0, "Tipo vol nfe qtd vol expedicao"),
    TIPO_VOL_NFE_QTD_VOL_ITENS_PEDIDO(1, "Tipo vol nfe qtd vol itens pedido"),
    TIPO_VOL_NFE_QTD_VOL_ITENS_PEDIDO_VS_QTD_VOL_PROD(2, "Tipo vol nfe qtd vol itens pedido vs qtd vol prod"),
    TIPO_VOL_NFE_QTD_VOL_UNICO(3, "Tipo vol nfe qtd vol unico");

    public final short value;
    private final String descricao;

    EnumConstOpFatTipoQtdVolNFe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
