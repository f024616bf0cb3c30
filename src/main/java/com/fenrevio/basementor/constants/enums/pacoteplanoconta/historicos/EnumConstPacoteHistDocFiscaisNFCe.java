package com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos;

/**
 * Keys of the standard history texts of the accounting package of NFC-e. The value is the key stored in the package.
 */
public enum EnumConstPacoteHistDocFiscaisNFCe {

    HISTORICO_CBS("HISTORICO_CBS", "Histórico CBS"),
    HISTORICO_COFINS("HISTORICO_COFINS", "Histórico COFINS"),
    HISTORICO_IBS_MUN("HISTORICO_IBS_MUN", "Histórico IBS municipal"),
    HISTORICO_IBS_UF("HISTORICO_IBS_UF", "Histórico IBS estadual"),
    HISTORICO_ICMS("HISTORICO_ICMS", "Histórico ICMS"),
    HISTORICO_IPI("HISTORICO_IPI", "Histórico IPI"),
    HISTORICO_IRRF("HISTORICO_IRRF", "Histórico IRRF"),
    HISTORICO_MOVIMENTACAO("HISTORICO_MOVIMENTACAO", "Histórico movimentacao"),
    HISTORICO_PIS("HISTORICO_PIS", "Histórico PIS");

    public final String value;
    private final String descricao;

    EnumConstPacoteHistDocFiscaisNFCe(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getKey() {
        return value;
    }
}
