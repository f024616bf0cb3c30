/*
 * Lists the 28 account keys of the NFS-e/RPS package, fourteen credit and fourteen debit. Each
 * side holds a general key plus one key per tax: CBS, COFINS, COFINS ST, social contribution,
 * municipal and state IBS, INSS, IRRF, ISS, retained ISS, others, PIS and PIS ST. These thirteen
 * tax suffixes are the same ones the NFS-e history enum uses.
 */
package com.fenrevio.basementor.constants.enums.pacoteplanoconta.planosconta;

/**
 * Keys of the accounts of the accounting package of NFS-e/RPS. The value is the key stored in the package.
 */
public enum EnumConstPacotePCDocFiscaisNFSe {

    /**
     * Every credit constant has a debit twin below with CREDOR replaced by DEVEDOR, for example
     * PLANO_CONTA_CREDOR_ISS_RETIDO and PLANO_CONTA_DEVEDOR_ISS_RETIDO. The two sides keep that
     * one-to-one symmetry.
     */
    PLANO_CONTA_CREDOR("PLANO_CONTA_CREDOR", "Conta credora"),
    PLANO_CONTA_CREDOR_CBS("PLANO_CONTA_CREDOR_CBS", "Conta credora CBS"),
    PLANO_CONTA_CREDOR_COFINS("PLANO_CONTA_CREDOR_COFINS", "Conta credora COFINS"),
    /**
     * ST keys sit right after their base tax because of alphabetical order: COFINS is followed by
     * COFINSST, and PIS by PISST.
     */
    PLANO_CONTA_CREDOR_COFINSST("PLANO_CONTA_CREDOR_COFINSST", "Conta credora COFINS ST"),
    PLANO_CONTA_CREDOR_CONT_SOCIAL("PLANO_CONTA_CREDOR_CONT_SOCIAL", "Conta credora cont social"),
    PLANO_CONTA_CREDOR_IBS_MUN("PLANO_CONTA_CREDOR_IBS_MUN", "Conta credora IBS municipal"),
    PLANO_CONTA_CREDOR_IBS_UF("PLANO_CONTA_CREDOR_IBS_UF", "Conta credora IBS estadual"),
    PLANO_CONTA_CREDOR_INSS("PLANO_CONTA_CREDOR_INSS", "Conta credora INSS"),
    PLANO_CONTA_CREDOR_IRRF("PLANO_CONTA_CREDOR_IRRF", "Conta credora IRRF"),
    PLANO_CONTA_CREDOR_ISS("PLANO_CONTA_CREDOR_ISS", "Conta credora ISS"),
    PLANO_CONTA_CREDOR_ISS_RETIDO("PLANO_CONTA_CREDOR_ISS_RETIDO", "Conta credora ISS retido"),
    PLANO_CONTA_CREDOR_OUTROS("PLANO_CONTA_CREDOR_OUTROS", "Conta credora outros"),
    PLANO_CONTA_CREDOR_PIS("PLANO_CONTA_CREDOR_PIS", "Conta credora PIS"),
    PLANO_CONTA_CREDOR_PISST("PLANO_CONTA_CREDOR_PISST", "Conta credora PIS ST"),
    /**
     * The debit side begins here with its general key and mirrors the credit side's order.
     */
    PLANO_CONTA_DEVEDOR("PLANO_CONTA_DEVEDOR", "Conta devedora"),
    PLANO_CONTA_DEVEDOR_CBS("PLANO_CONTA_DEVEDOR_CBS", "Conta devedora CBS"),
    PLANO_CONTA_DEVEDOR_COFINS("PLANO_CONTA_DEVEDOR_COFINS", "Conta devedora COFINS"),
    PLANO_CONTA_DEVEDOR_COFINSST("PLANO_CONTA_DEVEDOR_COFINSST", "Conta devedora COFINS ST"),
    PLANO_CONTA_DEVEDOR_CONT_SOCIAL("PLANO_CONTA_DEVEDOR_CONT_SOCIAL", "Conta devedora cont social"),
    PLANO_CONTA_DEVEDOR_IBS_MUN("PLANO_CONTA_DEVEDOR_IBS_MUN", "Conta devedora IBS municipal"),
    PLANO_CONTA_DEVEDOR_IBS_UF("PLANO_CONTA_DEVEDOR_IBS_UF", "Conta devedora IBS estadual"),
    PLANO_CONTA_DEVEDOR_INSS("PLANO_CONTA_DEVEDOR_INSS", "Conta devedora INSS"),
    PLANO_CONTA_DEVEDOR_IRRF("PLANO_CONTA_DEVEDOR_IRRF", "Conta devedora IRRF"),
    PLANO_CONTA_DEVEDOR_ISS("PLANO_CONTA_DEVEDOR_ISS", "Conta devedora ISS"),
    PLANO_CONTA_DEVEDOR_ISS_RETIDO("PLANO_CONTA_DEVEDOR_ISS_RETIDO", "Conta devedora ISS retido"),
    PLANO_CONTA_DEVEDOR_OUTROS("PLANO_CONTA_DEVEDOR_OUTROS", "Conta devedora outros"),
    PLANO_CONTA_DEVEDOR_PIS("PLANO_CONTA_DEVEDOR_PIS", "Conta devedora PIS"),
    PLANO_CONTA_DEVEDOR_PISST("PLANO_CONTA_DEVEDOR_PISST", "Conta devedora PIS ST");

    /**
     * Holds the stored key, identical to the constant name; getKey returns it.
     */
    public final String value;
    private final String descricao;

    EnumConstPacotePCDocFiscaisNFSe(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getKey() {
        return value;
    }
}
