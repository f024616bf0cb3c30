package com.fenrevio.basementor.constants.enums.opcoesfaturamento;


public enum EnumConstOpFaturamentoOp {

    FECH_OS_NAT_OPERACAO(0, "Fech os nat operacao"),
    FECH_OS_TIPO_FRETE(1, "Fech os tipo frete"),
    ICMSST_TITULOS_PEDIDO_NF(2, "Icmsst titulos pedido nf"),
    NFE_IBS_CBS_NAT_OPERACAO_VLR_ACESS_REC(3, "Nfe ibs cbs nat operacao vlr acess rec"),
    NFE_IBS_CBS_TIPO_FRETE(4, "Nfe ibs cbs tipo frete"),
    TIPO_FATURAMENTO_SERVICOS_PEDIDO(5, "Tipo faturamento servicos pedido"),
    UTILIZAR_PERC_SEGURO_TIPO_FRETE(6, "Utilizar perc seguro tipo frete"),
    UTILIZAR_TABELA_PROMO_TABELA_BASE(7, "Utilizar tabela promo tabela base");

    public final short value;
    private final String descricao;

    EnumConstOpFaturamentoOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
