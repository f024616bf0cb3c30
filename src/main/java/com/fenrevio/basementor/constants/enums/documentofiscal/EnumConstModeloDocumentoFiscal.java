package com.fenrevio.basementor.constants.enums.documentofiscal;

/**
 * Fiscal documents of the CBS/IBS tax classification table, by the code of their ModeloDocFiscal
 * (the official model: 55 NF-e, 65 NFC-e, 57 CT-e, as EnumConstantsModeloDocFiscal).
 */
public enum EnumConstModeloDocumentoFiscal {

    NFE("55", "NF-e"),
    NFCE("65", "NFC-e"),
    CTE("57", "CT-e"),
    NFSE("NFSe", "NFS-e");

    public final String value;
    private final String descricao;

    EnumConstModeloDocumentoFiscal(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        return value;
    }
}
