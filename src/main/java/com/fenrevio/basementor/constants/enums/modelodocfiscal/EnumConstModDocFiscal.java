package com.fenrevio.basementor.constants.enums.modelodocfiscal;

/**
 * Fiscal document models by the code of the ModeloDocFiscal register.
 */
public enum EnumConstModDocFiscal {

    NFE("55", "NF-e"),
    NFCE("65", "NFC-e"),
    CTE("57", "CT-e"),
    NFSE("NFSE", "NFS-e"),
    NOTA_FISCAL_SERVICO("NFS", "Nota fiscal de serviço (RPS)");

    public final String value;
    private final String descricao;

    EnumConstModDocFiscal(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstModDocFiscal get(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstModDocFiscal e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
