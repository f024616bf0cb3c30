package com.fenrevio.basementor.constants.enums.pacoteplanoconta.tags;

/**
 * Keys of the flags of the accounts of the accounting package of invoices. The value is the key stored in the package.
 */
public enum EnumConstPacotePCDocFiscaisFlags {

    RESPEITAR_PLANO_CONTA_PARAM_CLIENTE("RESPEITAR_PLANO_CONTA_PARAM_CLIENTE", "Respeitar conta param cliente"),
    RESPEITAR_PLANO_CONTA_PARAM_DIFAL("RESPEITAR_PLANO_CONTA_PARAM_DIFAL", "Respeitar conta param DIFAL"),
    RESPEITAR_PLANO_CONTA_PARAM_PROD("RESPEITAR_PLANO_CONTA_PARAM_PROD", "Respeitar conta param produtos");

    public final String value;
    private final String descricao;

    EnumConstPacotePCDocFiscaisFlags(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getKey() {
        return value;
    }
}
