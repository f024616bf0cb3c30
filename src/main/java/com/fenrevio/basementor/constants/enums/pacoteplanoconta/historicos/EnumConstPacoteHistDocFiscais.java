package com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos;


public enum EnumConstPacoteHistDocFiscais {

    HISTORICO_COFINS(0, "Historico cofins"),
    HISTORICO_COFINSST(1, "Historico cofinsst"),
    HISTORICO_CONT_SOCIAL(2, "Historico cont social"),
    HISTORICO_CUSTO_PROD_VEND(3, "Historico custo prod vend"),
    HISTORICO_DESP_ACESS(4, "Historico desp acess"),
    HISTORICO_DIFAL_ICMS(5, "Historico difal icms"),
    HISTORICO_DIF_ALIQ(6, "Historico dif aliq"),
    HISTORICO_FRETE(7, "Historico frete"),
    HISTORICO_FUNDO_COMB_POBREZA(8, "Historico fundo comb pobreza"),
    HISTORICO_FUNRURAL(9, "Historico funrural"),
    HISTORICO_ICMS(10, "Historico icms"),
    HISTORICO_ICMSST(11, "Historico icmsst"),
    HISTORICO_INSS(12, "Historico inss"),
    HISTORICO_INSS_NAO_RET(13, "Historico inss nao ret"),
    HISTORICO_IPI(14, "Historico ipi"),
    HISTORICO_IRRF(15, "Historico irrf"),
    HISTORICO_ISS(16, "Historico iss"),
    HISTORICO_LEI10833(17, "Historico lei10833"),
    HISTORICO_MOVIMENTACAO(18, "Historico movimentacao"),
    HISTORICO_OUTROS(19, "Historico outros"),
    HISTORICO_PIS(20, "Historico pis"),
    HISTORICO_PISST(21, "Historico pisst"),
    HISTORICO_RAT(22, "Historico rat"),
    HISTORICO_SEGURO(23, "Historico seguro"),
    HISTORICO_SENAR(24, "Historico senar"),
    HISTORICO_SESTSENAT(25, "Historico sestsenat"),
    HISTORICO_VALOR_AGREGADO(26, "Historico valor agregado");

    public final short value;
    private final String descricao;

    EnumConstPacoteHistDocFiscais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getKey() {
        // DRAFT-BODY
        return null;
    }
}
