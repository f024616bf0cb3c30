package com.fenrevio.basementor.constants.enums.baixatitulo;


public enum EnumConstHistoricoRecBaixaTitulo {

    HIST_ABATIMENTO(0, "Hist abatimento"),
    HIST_AT_MONET(1, "Hist at monet"),
    HIST_COFINS(2, "Hist cofins"),
    HIST_COMPENSACAO(3, "Hist compensacao"),
    HIST_CONTR_SOCIAL(4, "Hist contr social"),
    HIST_DESCONTO(5, "Hist desconto"),
    HIST_DESC_EMB(6, "Hist desc emb"),
    HIST_DESPESA_CARTORIO_PAGA(7, "Hist despesa cartorio paga"),
    HIST_DESPESA_CARTORIO_RECEBIDA(8, "Hist despesa cartorio recebida"),
    HIST_DESP_BANC(9, "Hist desp banc"),
    HIST_IOF(10, "Hist iof"),
    HIST_IR(11, "Hist ir"),
    HIST_JUROS(12, "Hist juros"),
    HIST_JUROS_EMB(13, "Hist juros emb"),
    HIST_MULTA(14, "Hist multa"),
    HIST_MULTA_EMB(15, "Hist multa emb"),
    HIST_NORMAL(16, "Hist normal"),
    HIST_PIS(17, "Hist pis"),
    HIST_PIS_COFINS(18, "Hist pis cofins"),
    HIST_REPASSE(19, "Hist repasse"),
    HIST_TAXA_CARTAO(20, "Hist taxa cartao");

    public final short value;
    private final String descricao;

    EnumConstHistoricoRecBaixaTitulo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
