package com.fenrevio.basementor.constants.enums.pacoteplanoconta.planosconta;


public enum EnumConstPacotePCDocFiscais {

    PLANO_CONTA_CREDOR(0, "Plano conta credor"),
    PLANO_CONTA_CREDOR_CBS(1, "Plano conta credor cbs"),
    PLANO_CONTA_CREDOR_COFINS(2, "Plano conta credor cofins"),
    PLANO_CONTA_CREDOR_COFINSST(3, "Plano conta credor cofinsst"),
    PLANO_CONTA_CREDOR_CONT_SOCIAL(4, "Plano conta credor cont social"),
    PLANO_CONTA_CREDOR_CUSTO_PROD_VEND(5, "Plano conta credor custo prod vend"),
    PLANO_CONTA_CREDOR_DESP_ACESS(6, "Plano conta credor desp acess"),
    PLANO_CONTA_CREDOR_DIFAL_DESTINO(7, "Plano conta credor difal destino"),
    PLANO_CONTA_CREDOR_DIFAL_ORIGEM(8, "Plano conta credor difal origem"),
    PLANO_CONTA_CREDOR_DIF_ALIQ(9, "Plano conta credor dif aliq"),
    PLANO_CONTA_CREDOR_FRETE(10, "Plano conta credor frete"),
    PLANO_CONTA_CREDOR_FUNDO_POBREZA(11, "Plano conta credor fundo pobreza"),
    PLANO_CONTA_CREDOR_FUNRURAL(12, "Plano conta credor funrural"),
    PLANO_CONTA_CREDOR_IBS_UF(13, "Plano conta credor ibs uf"),
    PLANO_CONTA_CREDOR_ICMS(14, "Plano conta credor icms"),
    PLANO_CONTA_CREDOR_ICMSST(15, "Plano conta credor icmsst"),
    PLANO_CONTA_CREDOR_INSS(16, "Plano conta credor inss"),
    PLANO_CONTA_CREDOR_INSS_NAO_RET(17, "Plano conta credor inss nao ret"),
    PLANO_CONTA_CREDOR_IPI(18, "Plano conta credor ipi"),
    PLANO_CONTA_CREDOR_IRRF(19, "Plano conta credor irrf"),
    PLANO_CONTA_CREDOR_ISS(20, "Plano conta credor iss"),
    PLANO_CONTA_CREDOR_LEI10833(21, "Plano conta credor lei10833"),
    PLANO_CONTA_CREDOR_OUTROS(22, "Plano conta credor outros"),
    PLANO_CONTA_CREDOR_PIS(23, "Plano conta credor pis"),
    PLANO_CONTA_CREDOR_PISST(24, "Plano conta credor pisst"),
    PLANO_CONTA_CREDOR_RAT(25, "Plano conta credor rat"),
    PLANO_CONTA_CREDOR_SEGURO(26, "Plano conta credor seguro"),
    PLANO_CONTA_CREDOR_SENAR(27, "Plano conta credor senar"),
    PLANO_CONTA_CREDOR_SESTSENAT(28, "Plano conta credor sestsenat"),
    PLANO_CONTA_CREDOR_VALOR_AGREGADO(29, "Plano conta credor valor agregado"),
    PLANO_CONTA_DEVEDOR(30, "Plano conta devedor"),
    PLANO_CONTA_DEVEDOR_CBS(31, "Plano conta devedor cbs"),
    PLANO_CONTA_DEVEDOR_COFINS(32, "Plano conta devedor cofins"),
    PLANO_CONTA_DEVEDOR_COFINSST(33, "Plano conta devedor cofinsst"),
    PLANO_CONTA_DEVEDOR_CONT_SOCIAL(34, "Plano conta devedor cont social"),
    PLANO_CONTA_DEVEDOR_CUSTO_PROD_VEND(35, "Plano conta devedor custo prod vend"),
    PLANO_CONTA_DEVEDOR_DESP_ACESS(36, "Plano conta devedor desp acess"),
    PLANO_CONTA_DEVEDOR_DIFAL_DESTINO(37, "Plano conta devedor difal destino"),
    PLANO_CONTA_DEVEDOR_DIFAL_ORIGEM(38, "Plano conta devedor difal origem"),
    PLANO_CONTA_DEVEDOR_DIF_ALIQ(39, "Plano conta devedor dif aliq"),
    PLANO_CONTA_DEVEDOR_FRETE(40, "Plano conta devedor frete"),
    PLANO_CONTA_DEVEDOR_FUNDO_POBREZA(41, "Plano conta devedor fundo pobreza"),
    PLANO_CONTA_DEVEDOR_FUNRURAL(42, "Plano conta devedor funrural"),
    PLANO_CONTA_DEVEDOR_IBS_MUN(43, "Plano conta devedor ibs mun"),
    PLANO_CONTA_DEVEDOR_IBS_UF(44, "Plano conta devedor ibs uf"),
    PLANO_CONTA_DEVEDOR_ICMS(45, "Plano conta devedor icms"),
    PLANO_CONTA_DEVEDOR_ICMSST(46, "Plano conta devedor icmsst"),
    PLANO_CONTA_DEVEDOR_INSS(47, "Plano conta devedor inss"),
    PLANO_CONTA_DEVEDOR_INSS_NAO_RET(48, "Plano conta devedor inss nao ret"),
    PLANO_CONTA_DEVEDOR_IPI(49, "Plano conta devedor ipi"),
    PLANO_CONTA_DEVEDOR_IRRF(50, "Plano conta devedor irrf"),
    PLANO_CONTA_DEVEDOR_ISS(51, "Plano conta devedor iss"),
    PLANO_CONTA_DEVEDOR_LEI10833(52, "Plano conta devedor lei10833"),
    PLANO_CONTA_DEVEDOR_OUTROS(53, "Plano conta devedor outros"),
    PLANO_CONTA_DEVEDOR_PIS(54, "Plano conta devedor pis"),
    PLANO_CONTA_DEVEDOR_PISST(55, "Plano conta devedor pisst"),
    PLANO_CONTA_DEVEDOR_RAT(56, "Plano conta devedor rat"),
    PLANO_CONTA_DEVEDOR_SEGURO(57, "Plano conta devedor seguro"),
    PLANO_CONTA_DEVEDOR_SENAR(58, "Plano conta devedor senar"),
    PLANO_CONTA_DEVEDOR_SESTSENAT(59, "Plano conta devedor sestsenat"),
    PLANO_CONTA_DEVEDOR_VALOR_AGREGADO(60, "Plano conta devedor valor agregado");

    public final short value;
    private final String descricao;

    EnumConstPacotePCDocFiscais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getKey() {
        // DRAFT-BODY
        return null;
    }
}
