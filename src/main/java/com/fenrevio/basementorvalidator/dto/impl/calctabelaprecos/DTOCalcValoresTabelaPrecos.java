package com.fenrevio.basementorvalidator.dto.impl.calctabelaprecos;

import lombok.Getter;
import lombok.Setter;

/**
 * Prices of a product computed from the price tables, for the web layer. Built by copying the
 * properties of the same name from ValoresPrecoItemPedido.
 */
@Getter
@Setter
public class DTOCalcValoresTabelaPrecos {

    private Double percDescTributario;
    private Double valorCusto;
    private Double valorDescontoPromo;
    private Double valorMaximo;
    private Double valorMinimo;
    private Double valorSugerido;
    private Double percFrete;
    private Short tipoItemTabPreco;
    private Short tipoTabPreco;
    private Double valorDescontoTabelaPromo;
    private Double vlrDescTributario;
}
