/*
 * Enumerates the kinds of entries a title settlement can produce, each with a short id and a
 * Portuguese label.
 */
package com.fenrevio.basementor.constants.enums.baixatitulo;

/**
 * Kind of accounting entry of a title settlement, used to pick the entry's history text.
 */
public enum EnumConstHistoricoRecBaixaTitulo {

    /**
     * The ids run from 0 to 20 in declaration order, so each value equals the constant's ordinal;
     * inserting a constant mid-list shifts ordinals but not these stored ids.
     */
    HIST_NORMAL(0, "Normal"),
    HIST_DESPESA_CARTORIO_PAGA(1, "Despesa de cartório paga"),
    HIST_DESC_EMB(2, "Desconto embutido"),
    HIST_DESP_BANC(3, "Despesa bancária"),
    HIST_JUROS_EMB(4, "Juros embutidos"),
    HIST_DESPESA_CARTORIO_RECEBIDA(5, "Despesa de cartório recebida"),
    HIST_REPASSE(6, "Repasse"),
    HIST_PIS_COFINS(7, "PIS/COFINS"),
    HIST_AT_MONET(8, "Atualização monetária"),
    HIST_MULTA(9, "Multa"),
    HIST_JUROS(10, "Juros"),
    HIST_TAXA_CARTAO(11, "Taxa de cartão"),
    HIST_IOF(12, "IOF"),
    HIST_COFINS(13, "COFINS"),
    HIST_IR(14, "IR"),
    HIST_PIS(15, "PIS"),
    HIST_CONTR_SOCIAL(16, "Contribuição social"),
    HIST_DESCONTO(17, "Desconto"),
    HIST_ABATIMENTO(18, "Abatimento"),
    HIST_MULTA_EMB(19, "Multa embutida"),
    HIST_COMPENSACAO(20, "Compensação");

    /**
     * Public and final, and the only accessor here, so callers read the id straight from this
     * field.
     */
    public final short value;
    private final String descricao;

    EnumConstHistoricoRecBaixaTitulo(int value, String descricao) {
        // The int is narrowed to short; every id from 0 to 20 fits without loss.
        this.value = (short) value;
        this.descricao = descricao;
    }
}
