package com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos;

/**
 * Keys of the standard history texts of the accounting package of CT-e. The value is the key stored in the package.
 */
public enum EnumConstPacoteHistDocFiscaisCTe {

    HISTORICO_CBS("HISTORICO_CBS", "Histórico CBS"),
    HISTORICO_COFINS("HISTORICO_COFINS", "Histórico COFINS"),
    HISTORICO_IBS_MUN("HISTORICO_IBS_MUN", "Histórico IBS municipal"),
    HISTORICO_IBS_UF("HISTORICO_IBS_UF", "Histórico IBS estadual"),
    HISTORICO_ICMS("HISTORICO_ICMS", "Histórico ICMS"),
    HISTORICO_MOVIMENTACAO("HISTORICO_MOVIMENTACAO", "Histórico movimentacao"),
    HISTORICO_PIS("HISTORICO_PIS", "Histórico PIS");

    public final String value;
    private final String descricao;

    EnumConstPacoteHistDocFiscaisCTe(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getKey() {
        return value;
    }
}
