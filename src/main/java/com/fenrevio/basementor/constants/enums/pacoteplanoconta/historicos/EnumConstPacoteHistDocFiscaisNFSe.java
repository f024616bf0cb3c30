package com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos;


public enum EnumConstPacoteHistDocFiscaisNFSe {

    HISTORICO_CBS(0, "Historico cbs"),
    HISTORICO_COFINS(1, "Historico cofins"),
    HISTORICO_COFINSST(2, "Historico cofinsst"),
    HISTORICO_CONT_SOCIAL(3, "Historico cont social"),
    HISTORICO_IBS_MUN(4, "Historico ibs mun"),
    HISTORICO_IBS_UF(5, "Historico ibs uf"),
    HISTORICO_INSS(6, "Historico inss"),
    HISTORICO_IRRF(7, "Historico irrf"),
    HISTORICO_ISS(8, "Historico iss"),
    HISTORICO_ISS_RETIDO(9, "Historico iss retido"),
    HISTORICO_MOVIMENTACAO(10, "Historico movimentacao"),
    HISTORICO_OUTROS(11, "Historico outros"),
    HISTORICO_PIS(12, "Historico pis"),
    HISTORICO_PISST(13, "Historico pisst");

    public final short value;
    private final String descricao;

    EnumConstPacoteHistDocFiscaisNFSe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getKey() {
        // DRAFT-BODY
        return null;
    }
}
