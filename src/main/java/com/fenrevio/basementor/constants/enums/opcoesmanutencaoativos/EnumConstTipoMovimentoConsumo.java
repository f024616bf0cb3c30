package com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos;

/**
 * How a consumption of an asset moves the stock. The value is stored in ItemConsumoAtivo.movInterno and
 * ProdutoPrevManutencao.tipoMovProdutoCons (movInterno keeps 1 for internal, 0 for external consumption).
 */
public enum EnumConstTipoMovimentoConsumo {

    CONSUMO_EXTERNO(0, "Consumo externo (valores do fornecedor)"),
    CONSUMO_INTERNO(1, "Consumo interno (baixa do estoque)"),
    CONSUMO_INTERNO_SEM_BAIXA_EST(2, "Consumo interno sem baixa de estoque");

    public final short value;
    private final String descricao;

    EnumConstTipoMovimentoConsumo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
