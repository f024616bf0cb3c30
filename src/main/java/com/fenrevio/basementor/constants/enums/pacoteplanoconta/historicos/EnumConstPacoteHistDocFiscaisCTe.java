package com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos;


public enum EnumConstPacoteHistDocFiscaisCTe {

    HISTORICO_CBS(0, "Historico cbs"),
    HISTORICO_COFINS(1, "Historico cofins"),
    HISTORICO_IBS_MUN(2, "Historico ibs mun"),
    HISTORICO_IBS_UF(3, "Historico ibs uf"),
    HISTORICO_ICMS(4, "Historico icms"),
    HISTORICO_MOVIMENTACAO(5, "Historico movimentacao"),
    HISTORICO_PIS(6, "Historico pis");

    public final short value;
    private final String descricao;

    EnumConstPacoteHistDocFiscaisCTe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getKey() {
        // DRAFT-BODY
        return null;
    }
}
