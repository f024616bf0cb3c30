package com.fenrevio.basementor.constants.enums.spedpiscofins;

/**
 * Origin of the credit of register F100 of EFD-Contribuições (IND_ORIG_CRED): 0 domestic market, 1 import.
 */
public enum EnumConstSpedContF100IndOrig {

    OPERACAO_MERC_INTERNO_0(0, "Operação no mercado interno"),
    OPERACAO_IMPORTACAO_1(1, "Operação de importação");

    public final short value;
    private final String descricao;

    EnumConstSpedContF100IndOrig(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
