package com.fenrevio.basementor.constants.enums.pacoteplanoconta.planosconta;


public enum EnumConstPacotePCDocFiscaisNFCe {

    PLANO_CONTA_CREDOR(0, "Plano conta credor"),
    PLANO_CONTA_CREDOR_CBS(1, "Plano conta credor cbs"),
    PLANO_CONTA_CREDOR_COFINS(2, "Plano conta credor cofins"),
    PLANO_CONTA_CREDOR_IBS_MUN(3, "Plano conta credor ibs mun"),
    PLANO_CONTA_CREDOR_IBS_UF(4, "Plano conta credor ibs uf"),
    PLANO_CONTA_CREDOR_ICMS(5, "Plano conta credor icms"),
    PLANO_CONTA_CREDOR_IPI(6, "Plano conta credor ipi"),
    PLANO_CONTA_CREDOR_IRRF(7, "Plano conta credor irrf"),
    PLANO_CONTA_CREDOR_PIS(8, "Plano conta credor pis"),
    PLANO_CONTA_DEVEDOR_CBS(9, "Plano conta devedor cbs"),
    PLANO_CONTA_DEVEDOR_COFINS(10, "Plano conta devedor cofins"),
    PLANO_CONTA_DEVEDOR_IBS_MUN(11, "Plano conta devedor ibs mun"),
    PLANO_CONTA_DEVEDOR_IBS_UF(12, "Plano conta devedor ibs uf"),
    PLANO_CONTA_DEVEDOR_ICMS(13, "Plano conta devedor icms"),
    PLANO_CONTA_DEVEDOR_IPI(14, "Plano conta devedor ipi"),
    PLANO_CONTA_DEVEDOR_IRRF(15, "Plano conta devedor irrf"),
    PLANO_CONTA_DEVEDOR_PIS(16, "Plano conta devedor pis");

    public final short value;
    private final String descricao;

    EnumConstPacotePCDocFiscaisNFCe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getKey() {
        // DRAFT-BODY
        return null;
    }
}
