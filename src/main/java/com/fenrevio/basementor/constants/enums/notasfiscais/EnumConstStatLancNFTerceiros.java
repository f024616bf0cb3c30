package com.fenrevio.basementor.constants.enums.notasfiscais;


public enum EnumConstStatLancNFTerceiros {

    STAT_FINAL_DENEGADADA_CANCELADA(0, "Stat final denegadada cancelada"),
    STAT_FINAL_DESCONHECIMENTO_OPERACAO(1, "Stat final desconhecimento operacao"),
    STAT_FINAL_INDEFINIDO(2, "Stat final indefinido"),
    STAT_FINAL_LANC_PROCESSADA_CONF_OPERACAO(3, "Stat final lanc processada conf operacao"),
    STAT_FINAL_LANC_PROCESSADA_STAT_INCONSISTENTE(4, "Stat final lanc processada stat inconsistente"),
    STAT_FINAL_OPERACAO_NAO_REALIZADA(5, "Stat final operacao nao realizada"),
    STAT_INICIAL_DOWNLOAD_RESUMIDO(6, "Stat inicial download resumido"),
    STAT_INICIAL_INDEFINIDO(7, "Stat inicial indefinido"),
    STAT_INTER_CIENCIA_OPERACAO(8, "Stat inter ciencia operacao"),
    STAT_INTER_CONFIRMADA_OPERACAO(9, "Stat inter confirmada operacao"),
    STAT_INTER_DOWNLOAD_COMPLETO(10, "Stat inter download completo"),
    STAT_INTER_LANC_INDEFINIDO(11, "Stat inter lanc indefinido"),
    STAT_INTER_LANC_PROCESSADA(12, "Stat inter lanc processada");

    public final short value;
    private final String descricao;

    EnumConstStatLancNFTerceiros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public short getValue() {
        return value;
    }

    public boolean isStatusInvalidoLancamentoNF() {
        // DRAFT-BODY
        return false;
    }

    public static EnumConstStatLancNFTerceiros get(boolean booleanValue) {
        // DRAFT-BODY
        return null;
    }
}
