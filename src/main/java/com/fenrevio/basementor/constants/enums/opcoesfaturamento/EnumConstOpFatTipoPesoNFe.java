package com.fenrevio.basementor.constants.enums.opcoesfaturamento;


public enum EnumConstOpFatTipoPesoNFe {

    TIPO_VOL_NFE_PESO_EXPEDICAO(0, "Tipo vol nfe peso expedicao"),
    TIPO_VOL_NFE_PESO_PEDIDO(1, "Tipo vol nfe peso pedido");

    public final short value;
    private final String descricao;

    EnumConstOpFatTipoPesoNFe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
