package com.fenrevio.basementor.constants.enums.documentofiscal;

/**
 * Fiscal documents of the CBS/IBS tax classification table, by the name the table uses.
 */
public enum EnumConstModeloDocumentoFiscal {

    NFE("NFe", "NF-e"),
    NFCE("NFCe", "NFC-e"),
    CTE("CTe", "CT-e"),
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
