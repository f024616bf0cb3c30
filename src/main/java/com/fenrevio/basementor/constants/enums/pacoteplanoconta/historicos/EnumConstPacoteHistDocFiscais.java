/*
 * Twenty-seven keys of the standard history texts of the invoice accounting package, one per tax
 * or charge, each with a Portuguese label. Every key string equals its constant name. The
 * constants are listed alphabetically, so values() returns them in that order.
 */
package com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos;

/**
 * Keys of the standard history texts of the accounting package of own and third-party invoices. The value is the key stored in the package.
 */
public enum EnumConstPacoteHistDocFiscais {

    /**
     * Keys such as HISTORICO_COFINS, HISTORICO_ICMS, HISTORICO_MOVIMENTACAO and HISTORICO_PIS also
     * appear in EnumConstPacoteHistDocFiscaisCTe, so a key alone does not tell which package it
     * belongs to.
     */
    HISTORICO_COFINS("HISTORICO_COFINS", "Histórico COFINS"),
    HISTORICO_COFINSST("HISTORICO_COFINSST", "Histórico COFINS ST"),
    HISTORICO_CONT_SOCIAL("HISTORICO_CONT_SOCIAL", "Histórico cont social"),
    HISTORICO_CUSTO_PROD_VEND("HISTORICO_CUSTO_PROD_VEND", "Histórico custo produtos vendidos"),
    HISTORICO_DESP_ACESS("HISTORICO_DESP_ACESS", "Histórico despesas acessórias"),
    HISTORICO_DIFAL_ICMS("HISTORICO_DIFAL_ICMS", "Histórico DIFAL ICMS"),
    /**
     * Comes after HISTORICO_DIFAL_ICMS in the alphabetical order because 'A' precedes '_' in
     * character order.
     */
    HISTORICO_DIF_ALIQ("HISTORICO_DIF_ALIQ", "Histórico dif aliq"),
    HISTORICO_FRETE("HISTORICO_FRETE", "Histórico frete"),
    HISTORICO_FUNDO_COMB_POBREZA("HISTORICO_FUNDO_COMB_POBREZA", "Histórico fundo combustível pobreza"),
    HISTORICO_FUNRURAL("HISTORICO_FUNRURAL", "Histórico funrural"),
    HISTORICO_ICMS("HISTORICO_ICMS", "Histórico ICMS"),
    HISTORICO_ICMSST("HISTORICO_ICMSST", "Histórico ICMS ST"),
    HISTORICO_INSS("HISTORICO_INSS", "Histórico INSS"),
    HISTORICO_INSS_NAO_RET("HISTORICO_INSS_NAO_RET", "Histórico INSS nao ret"),
    HISTORICO_IPI("HISTORICO_IPI", "Histórico IPI"),
    HISTORICO_IRRF("HISTORICO_IRRF", "Histórico IRRF"),
    HISTORICO_ISS("HISTORICO_ISS", "Histórico ISS"),
    HISTORICO_LEI10833("HISTORICO_LEI10833", "Histórico lei10833"),
    HISTORICO_MOVIMENTACAO("HISTORICO_MOVIMENTACAO", "Histórico movimentacao"),
    HISTORICO_OUTROS("HISTORICO_OUTROS", "Histórico outros"),
    HISTORICO_PIS("HISTORICO_PIS", "Histórico PIS"),
    HISTORICO_PISST("HISTORICO_PISST", "Histórico PIS ST"),
    HISTORICO_RAT("HISTORICO_RAT", "Histórico RAT"),
    HISTORICO_SEGURO("HISTORICO_SEGURO", "Histórico seguro"),
    HISTORICO_SENAR("HISTORICO_SENAR", "Histórico SENAR"),
    HISTORICO_SESTSENAT("HISTORICO_SESTSENAT", "Histórico sestsenat"),
    HISTORICO_VALOR_AGREGADO("HISTORICO_VALOR_AGREGADO", "Histórico valor agregado");

    /**
     * The stored key is kept as its own string rather than taken from name(), so renaming a
     * constant leaves its key as it is.
     */
    public final String value;
    private final String descricao;

    EnumConstPacoteHistDocFiscais(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Returns the stored key, e.g. "HISTORICO_ICMSST" for HISTORICO_ICMSST.
     */
    public String getKey() {
        return value;
    }
}
