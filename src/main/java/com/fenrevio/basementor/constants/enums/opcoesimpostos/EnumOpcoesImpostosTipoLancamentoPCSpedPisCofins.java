package com.fenrevio.basementor.constants.enums.opcoesimpostos;

/**
 * Side of the entries of an account listed for the PIS/COFINS SPED: debit (0), credit (1) or both.
 */
public enum EnumOpcoesImpostosTipoLancamentoPCSpedPisCofins {

    DEBITO(0, "Débito"),
    CREDITO(1, "Crédito"),
    AMBOS(2, "Ambos");

    public final short value;
    private final String descricao;

    EnumOpcoesImpostosTipoLancamentoPCSpedPisCofins(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
