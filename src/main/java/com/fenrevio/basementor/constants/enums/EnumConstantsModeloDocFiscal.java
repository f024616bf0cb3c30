package com.fenrevio.basementor.constants.enums;


public enum EnumConstantsModeloDocFiscal {

    CTE_57(0, "Cte 57"),
    NFCE_65(1, "Nfce 65"),
    NFE_55(2, "Nfe 55");

    public final short value;
    private final String descricao;

    EnumConstantsModeloDocFiscal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstantsModeloDocFiscal valueOfCodigo(String texto) {
        for (EnumConstantsModeloDocFiscal e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
