/*
 * Codes the origin of an accounting batch as shorts 0 to 24, one per source module, such as
 * titles, own and third-party invoices, asset depreciation or closing. getValue returns the code
 * boxed as a Short.
 */
package com.fenrevio.basementor.constants.enums.lancamentocontabil;

/**
 * Origin of an accounting batch (lote contábil), stored in its origem column.
 */
public enum ConstEnumOrigemLoteContabil {

    /**
     * Codes run contiguously from 0 in declaration order; a new origin added at the end would take
     * 25.
     */
    TITULO(0, "Título"),
    NOTA_PROPRIA(1, "Nota fiscal própria"),
    NOTA_TERCEIROS(2, "Nota fiscal de terceiros"),
    CTE(3, "CT-e"),
    RPS(4, "RPS"),
    NFCE_CONTROLE_CAIXA(5, "Controle de caixa de NFC-e"),
    MOVIMENTO_BANCARIO(6, "Movimento bancário"),
    INTEGRACAO_BAIXA_TITULOS_LOTE(7, "Integração de baixa de títulos"),
    COMPENSACAO_CHEQUES(8, "Compensação de cheques"),
    BORDERO_FINANCEIRO(9, "Borderô financeiro"),
    TRANSFERENCIA_CONTA_VALOR(10, "Transferência entre contas valor"),
    INTEGRACAO_REQUISICAO_ITEM(11, "Integração de requisição"),
    INTEGRACAO_COM_PRODUCAO_ITEM(12, "Integração de comunicado de produção"),
    INTEG_CUSTO_PROD_VEND_DATA(13, "Integração do custo dos produtos vendidos"),
    DEPRECIACAO_BEM(14, "Depreciação de bem"),
    BAIXA_BEM(15, "Baixa de bem"),
    PROVISAO_DEC(16, "Provisão de 13º salário"),
    PROVISAO_FERIAS(17, "Provisão de férias"),
    RECIBO_AUTONOMO(18, "Recibo de autônomo"),
    ADIANTAMENTO_VIAGEM(19, "Adiantamento de viagem"),
    LANCAMENTO_EVENTO_COOPERADO(20, "Lançamento de evento de cooperado"),
    APURACAO_VALORES_COOPERADOS(21, "Apuração de valores de cooperados"),
    IMPORTACAO_TRANSF_SALDOS_CONTABEIS(22, "Importação de transferência de saldos contábeis"),
    ITEM_INTEGRACAO_TAXA_CAMBIAL(23, "Integração de variação cambial"),
    ENCERRAMENTO_CONTABIL(24, "Encerramento contábil");

    public final short value;
    private final String descricao;

    /**
     * The cast narrows int to short, so any code must stay within the short range; 0 to 24 fits.
     */
    ConstEnumOrigemLoteContabil(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Autoboxes the short, so comparing two results with == compares Short objects rather than
     * numbers.
     */
    public Short getValue() {
        return value;
    }
}
