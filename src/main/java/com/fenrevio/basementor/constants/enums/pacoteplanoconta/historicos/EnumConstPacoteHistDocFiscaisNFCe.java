package com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos;


public enum EnumConstPacoteHistDocFiscaisNFCe {

    HISTORICO_CBS(0, "Historico cbs"),
    HISTORICO_COFINS(1, "Historico cofins"),
    HISTORICO_IBS_MUN(2, "Historico ibs mun"),
    HISTORICO_IBS_UF(3, "Historico ibs uf"),
    HISTORICO_ICMS(4, "Historico icms"),
    HISTORICO_IPI(5, "Historico ipi"),
    HISTORICO_IRRF(6, "Historico irrf"),
    HISTORICO_MOVIMENTACAO(7, "Historico movimentacao"),
    HISTORICO_PIS(8, "Historico pis");

    public final short value;
    private final String descricao;

    EnumConstPacoteHistDocFiscaisNFCe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getKey() {
        // DRAFT-BODY
        return null;
    }
}
