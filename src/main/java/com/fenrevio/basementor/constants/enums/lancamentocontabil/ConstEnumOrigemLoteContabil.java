package com.fenrevio.basementor.constants.enums.lancamentocontabil;


public enum ConstEnumOrigemLoteContabil {

    ADIANTAMENTO_VIAGEM(0, "Adiantamento viagem"),
    APURACAO_VALORES_COOPERADOS(1, "Apuracao valores cooperados"),
    BAIXA_BEM(2, "Baixa bem"),
    BORDERO_FINANCEIRO(3, "Bordero financeiro"),
    COMPENSACAO_CHEQUES(4, "Compensacao cheques"),
    CTE(5, "Cte"),
    DEPRECIACAO_BEM(6, "Depreciacao bem"),
    ENCERRAMENTO_CONTABIL(7, "Encerramento contabil"),
    IMPORTACAO_TRANSF_SALDOS_CONTABEIS(8, "Importacao transf saldos contabeis"),
    INTEGRACAO_BAIXA_TITULOS_LOTE(9, "Integracao baixa titulos lote"),
    INTEGRACAO_COM_PRODUCAO_ITEM(10, "Integracao com producao item"),
    INTEGRACAO_REQUISICAO_ITEM(11, "Integracao requisicao item"),
    INTEG_CUSTO_PROD_VEND_DATA(12, "Integ custo prod vend data"),
    ITEM_INTEGRACAO_TAXA_CAMBIAL(13, "Item integracao taxa cambial"),
    LANCAMENTO_EVENTO_COOPERADO(14, "Lancamento evento cooperado"),
    MOVIMENTO_BANCARIO(15, "Movimento bancario"),
    NFCE_CONTROLE_CAIXA(16, "Nfce controle caixa"),
    NOTA_PROPRIA(17, "Nota propria"),
    NOTA_TERCEIROS(18, "Nota terceiros"),
    PROVISAO_DEC(19, "Provisao dec"),
    PROVISAO_FERIAS(20, "Provisao ferias"),
    RECIBO_AUTONOMO(21, "Recibo autonomo"),
    RPS(22, "Rps"),
    TITULO(23, "Titulo"),
    TRANSFERENCIA_CONTA_VALOR(24, "Transferencia conta valor");

    public final short value;
    private final String descricao;

    ConstEnumOrigemLoteContabil(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
