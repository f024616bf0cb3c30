package com.fenrevio.basementor.constants.enums.pacoteplanoconta.planosconta;


public enum EnumConstPacotePCDocFiscaisNFSe {

    PLANO_CONTA_CREDOR(0, "Plano conta credor"),
    PLANO_CONTA_CREDOR_CBS(1, "Plano conta credor cbs"),
    PLANO_CONTA_CREDOR_COFINS(2, "Plano conta credor cofins"),
    PLANO_CONTA_CREDOR_COFINSST(3, "Plano conta credor cofinsst"),
    PLANO_CONTA_CREDOR_CONT_SOCIAL(4, "Plano conta credor cont social"),
    PLANO_CONTA_CREDOR_IBS_MUN(5, "Plano conta credor ibs mun"),
    PLANO_CONTA_CREDOR_IBS_UF(6, "Plano conta credor ibs uf"),
    PLANO_CONTA_CREDOR_INSS(7, "Plano conta credor inss"),
    PLANO_CONTA_CREDOR_IRRF(8, "Plano conta credor irrf"),
    PLANO_CONTA_CREDOR_ISS(9, "Plano conta credor iss"),
    PLANO_CONTA_CREDOR_ISS_RETIDO(10, "Plano conta credor iss retido"),
    PLANO_CONTA_CREDOR_OUTROS(11, "Plano conta credor outros"),
    PLANO_CONTA_CREDOR_PIS(12, "Plano conta credor pis"),
    PLANO_CONTA_CREDOR_PISST(13, "Plano conta credor pisst"),
    PLANO_CONTA_DEVEDOR(14, "Plano conta devedor"),
    PLANO_CONTA_DEVEDOR_CBS(15, "Plano conta devedor cbs"),
    PLANO_CONTA_DEVEDOR_COFINS(16, "Plano conta devedor cofins"),
    PLANO_CONTA_DEVEDOR_COFINSST(17, "Plano conta devedor cofinsst"),
    PLANO_CONTA_DEVEDOR_CONT_SOCIAL(18, "Plano conta devedor cont social"),
    PLANO_CONTA_DEVEDOR_IBS_MUN(19, "Plano conta devedor ibs mun"),
    PLANO_CONTA_DEVEDOR_IBS_UF(20, "Plano conta devedor ibs uf"),
    PLANO_CONTA_DEVEDOR_INSS(21, "Plano conta devedor inss"),
    PLANO_CONTA_DEVEDOR_IRRF(22, "Plano conta devedor irrf"),
    PLANO_CONTA_DEVEDOR_ISS(23, "Plano conta devedor iss"),
    PLANO_CONTA_DEVEDOR_ISS_RETIDO(24, "Plano conta devedor iss retido"),
    PLANO_CONTA_DEVEDOR_OUTROS(25, "Plano conta devedor outros"),
    PLANO_CONTA_DEVEDOR_PIS(26, "Plano conta devedor pis"),
    PLANO_CONTA_DEVEDOR_PISST(27, "Plano conta devedor pisst");

    public final short value;
    private final String descricao;

    EnumConstPacotePCDocFiscaisNFSe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getKey() {
        // DRAFT-BODY
        return null;
    }
}
