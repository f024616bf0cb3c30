package com.fenrevio.basementor.constants.enums.documentofiscal;


public enum EnumConstModeloDocumentoFiscal {

    CTE(0, "Cte"),
    NFCE(1, "Nfce"),
    NFE(2, "Nfe"),
    NFSE(3, "Nfse");

    public final short value;
    private final String descricao;

    EnumConstModeloDocumentoFiscal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
