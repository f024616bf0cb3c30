/*
 * Names the fourteen history-text keys of the NFS-e/RPS package. Each constant's string value
 * equals its constant name, and its second argument is a Portuguese label. getKey and the public
 * value field return the same string.
 */
package com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos;

/**
 * Keys of the standard history texts of the accounting package of NFS-e/RPS. The value is the key stored in the package.
 */
public enum EnumConstPacoteHistDocFiscaisNFSe {

    /**
     * Constants are declared in alphabetical order of key, which is also the order values()
     * returns them in.
     */
    HISTORICO_CBS("HISTORICO_CBS", "Histórico CBS"),
    HISTORICO_COFINS("HISTORICO_COFINS", "Histórico COFINS"),
    HISTORICO_COFINSST("HISTORICO_COFINSST", "Histórico COFINS ST"),
    HISTORICO_CONT_SOCIAL("HISTORICO_CONT_SOCIAL", "Histórico cont social"),
    HISTORICO_IBS_MUN("HISTORICO_IBS_MUN", "Histórico IBS municipal"),
    HISTORICO_IBS_UF("HISTORICO_IBS_UF", "Histórico IBS estadual"),
    HISTORICO_INSS("HISTORICO_INSS", "Histórico INSS"),
    HISTORICO_IRRF("HISTORICO_IRRF", "Histórico IRRF"),
    HISTORICO_ISS("HISTORICO_ISS", "Histórico ISS"),
    HISTORICO_ISS_RETIDO("HISTORICO_ISS_RETIDO", "Histórico ISS retido"),
    HISTORICO_MOVIMENTACAO("HISTORICO_MOVIMENTACAO", "Histórico movimentacao"),
    HISTORICO_OUTROS("HISTORICO_OUTROS", "Histórico outros"),
    HISTORICO_PIS("HISTORICO_PIS", "Histórico PIS"),
    HISTORICO_PISST("HISTORICO_PISST", "Histórico PIS ST");

    /**
     * Editing this literal changes the key itself, so it would no longer equal entries already
     * stored under the old text.
     */
    public final String value;
    private final String descricao;

    EnumConstPacoteHistDocFiscaisNFSe(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getKey() {
        return value;
    }
}
