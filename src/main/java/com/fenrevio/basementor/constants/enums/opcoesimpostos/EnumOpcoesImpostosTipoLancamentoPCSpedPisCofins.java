package com.fenrevio.basementor.constants.enums.opcoesimpostos;


public enum EnumOpcoesImpostosTipoLancamentoPCSpedPisCofins {

    AMBOS(0, "Ambos"),
    CREDITO(1, "Credito"),
    DEBITO(2, "Debito");

    public final short value;
    private final String descricao;

    EnumOpcoesImpostosTipoLancamentoPCSpedPisCofins(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
