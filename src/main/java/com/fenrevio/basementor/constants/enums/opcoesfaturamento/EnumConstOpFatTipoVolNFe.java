package com.fenrevio.basementor.constants.enums.opcoesfaturamento;


public enum EnumConstOpFatTipoVolNFe {

    TIPO_VOL_NFE_EMB_EXPEDICAO(0, "Tipo vol nfe emb expedicao"),
    TIPO_VOL_NFE_EMB_NAO_CRIAR(1, "Tipo vol nfe emb nao criar"),
    TIPO_VOL_NFE_EMB_UNICA(2, "Tipo vol nfe emb unica");

    public final short value;
    private final String descricao;

    EnumConstOpFatTipoVolNFe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
