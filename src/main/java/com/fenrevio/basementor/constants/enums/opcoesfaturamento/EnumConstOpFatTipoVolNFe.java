package com.fenrevio.basementor.constants.enums.opcoesfaturamento;

/**
 * How the packagings of the volumes of an invoice are created.
 */
public enum EnumConstOpFatTipoVolNFe {

    TIPO_VOL_NFE_EMB_NAO_CRIAR(0, "Não criar"),
    TIPO_VOL_NFE_EMB_UNICA(1, "Embalagem única"),
    TIPO_VOL_NFE_EMB_EXPEDICAO(2, "Embalagens da expedição");

    public final short value;
    private final String descricao;

    EnumConstOpFatTipoVolNFe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
