/*
 * Lists the credit and debit account keys of the CT-e package, seven on each side. Each side has
 * one general key plus one key each for CBS, COFINS, municipal IBS, state IBS, ICMS and PIS.
 */
package com.fenrevio.basementor.constants.enums.pacoteplanoconta.planosconta;

/**
 * Keys of the accounts of the accounting package of CT-e. The value is the key stored in the package.
 */
public enum EnumConstPacotePCDocFiscaisCTe {

    /**
     * Credit keys come first, then debit keys, each side in alphabetical order; values() returns
     * them in this order.
     */
    PLANO_CONTA_CREDOR("PLANO_CONTA_CREDOR", "Conta credora"),
    PLANO_CONTA_CREDOR_CBS("PLANO_CONTA_CREDOR_CBS", "Conta credora CBS"),
    PLANO_CONTA_CREDOR_COFINS("PLANO_CONTA_CREDOR_COFINS", "Conta credora COFINS"),
    PLANO_CONTA_CREDOR_IBS_MUN("PLANO_CONTA_CREDOR_IBS_MUN", "Conta credora IBS municipal"),
    PLANO_CONTA_CREDOR_IBS_UF("PLANO_CONTA_CREDOR_IBS_UF", "Conta credora IBS estadual"),
    PLANO_CONTA_CREDOR_ICMS("PLANO_CONTA_CREDOR_ICMS", "Conta credora ICMS"),
    PLANO_CONTA_CREDOR_PIS("PLANO_CONTA_CREDOR_PIS", "Conta credora PIS"),
    PLANO_CONTA_DEVEDOR("PLANO_CONTA_DEVEDOR", "Conta devedora"),
    PLANO_CONTA_DEVEDOR_CBS("PLANO_CONTA_DEVEDOR_CBS", "Conta devedora CBS"),
    PLANO_CONTA_DEVEDOR_COFINS("PLANO_CONTA_DEVEDOR_COFINS", "Conta devedora COFINS"),
    PLANO_CONTA_DEVEDOR_IBS_MUN("PLANO_CONTA_DEVEDOR_IBS_MUN", "Conta devedora IBS municipal"),
    PLANO_CONTA_DEVEDOR_IBS_UF("PLANO_CONTA_DEVEDOR_IBS_UF", "Conta devedora IBS estadual"),
    PLANO_CONTA_DEVEDOR_ICMS("PLANO_CONTA_DEVEDOR_ICMS", "Conta devedora ICMS"),
    PLANO_CONTA_DEVEDOR_PIS("PLANO_CONTA_DEVEDOR_PIS", "Conta devedora PIS");

    /**
     * Holds the same string as the constant name, and getKey returns it unchanged; changing the
     * literal changes the stored key.
     */
    public final String value;
    private final String descricao;

    EnumConstPacotePCDocFiscaisCTe(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getKey() {
        return value;
    }
}
