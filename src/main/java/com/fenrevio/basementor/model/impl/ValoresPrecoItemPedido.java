/*
 * Price figures of one order item: cost, suggested, minimum and maximum values, promotion and tax
 * discounts, freight rate and commission, along with the formula evaluator and the
 * financial-discount and promotion tables used. Only the price table type can be given at
 * construction; every other value comes through setters.
 */
package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import com.fenrevio.basementor.model.vo.TabelaDescFinancProduto;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProd;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValoresPrecoItemPedido {

    private AvaliadorExpFormulas avaliadorExpFormulasCalPreco;
    private ComissaoItemPedido comissao;
    private Double percDescTributario;
    private Double valorCusto;
    private Double valorDescontoPromo;
    private Double valorMaximo;
    private Double valorMinimo;
    private Double valorSugerido;
    private Double percFrete;
    private TabelaDescFinancProduto tabelaDescFinancProduto;
    private TabelaPrecoPromocoesProd tabelaDescontoPromoProd;
    private Short tipoItemTabPreco;
    private Short tipoTabPreco;
    private Double valorDescontoTabelaPromo;
    private Double vlrDescTributario;

    /**
     * Prices of an order item computed with a price table of the given type.
     */
    public ValoresPrecoItemPedido(Short tipoTabPreco) {
        // The item type within the table, tipoItemTabPreco, is left null; only the table type is
        // stored.
        this.tipoTabPreco = tipoTabPreco;
    }

    /**
     * Leaves tipoTabPreco null as well.
     */
    public ValoresPrecoItemPedido() {
    }
}
