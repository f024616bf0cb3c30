package com.fenrevio.basementor.constants.enums.modelofiscalicms;


public enum EnumConstModFiscalDifalST {

    TIPO_TRIB_ICMSST_CAT_INFORMADA(0, "Tipo trib icmsst cat informada"),
    TIPO_TRIB_ICMSST_CAT_PRODUTO(1, "Tipo trib icmsst cat produto"),
    TIPO_TRIB_ICMSST_DIFAL_BASE_DUPLA(2, "Tipo trib icmsst difal base dupla"),
    TIPO_TRIB_ICMSST_DIFAL_BASE_SIMPLES(3, "Tipo trib icmsst difal base simples"),
    TIPO_TRIB_ICMSST_NAO_INC_ICMSST(4, "Tipo trib icmsst nao inc icmsst");

    public final short value;
    private final String descricao;

    EnumConstModFiscalDifalST(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    public static EnumConstModFiscalDifalST get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
