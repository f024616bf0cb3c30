package com.fenrevio.basementor.constants.enums.modelodocfiscal;


public enum EnumConstModDocFiscal {

    CTE(0, "Cte"),
    NFE(1, "Nfe"),
    NFSE(2, "Nfse"),
    NOTA_FISCAL_SERVICO(3, "Nota fiscal servico");

    public final short value;
    private final String descricao;

    EnumConstModDocFiscal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstModDocFiscal get(String texto) {
        for (EnumConstModDocFiscal e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
