/*
 * Holds three nullable cost figures of a product for a quotation, so a missing figure stays null,
 * not zero.
 */
package com.fenrevio.touchvomodel.vo.cotacaocompra.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOValoresProdutoCotacao {

    private Double menorValorCusto;
    private Double ultimoValorCusto;
    private Double valorCustoMedio;

    public DTOValoresProdutoCotacao() {
    }
}
