package com.fenrevio.basementor.constants.enums;

/**
 * Fiscal document models by their official code (modelo 55 NF-e, 57 CT-e, 65 NFC-e).
 */
public enum EnumConstantsModeloDocFiscal {

    NFE_55(55, "NF-e - Nota fiscal eletrônica"),
    CTE_57(57, "CT-e - Conhecimento de transporte eletrônico"),
    NFCE_65(65, "NFC-e - Nota fiscal de consumidor eletrônica");

    public final short value;
    private final String descricao;

    EnumConstantsModeloDocFiscal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return String.valueOf(value);
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstantsModeloDocFiscal valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstantsModeloDocFiscal e : values()) {
            if (String.valueOf(e.value).equals(value.trim())) {
                return e;
            }
        }
        return null;
    }
}
