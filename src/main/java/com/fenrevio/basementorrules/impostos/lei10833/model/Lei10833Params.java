/*
 * Inputs of CompImpostoLei10833.calcularLei10833; everything except the calculation type is handed
 * to BaseImpostoParams.
 */
package com.fenrevio.basementorrules.impostos.lei10833.model;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.impostos.lei10833.EnumConstTipoCalcLei10833;
import com.fenrevio.basementorrules.impostos.BaseImpostoParams;

import lombok.Getter;

/**
 * Inputs of the Lei10833 calculation.
 */
@Getter
public class Lei10833Params extends BaseImpostoParams {

    /**
     * Only CALCULAR_NORMAL leads to a calculation. For any other value, null included, the reduced
     * base is not even read.
     */
    private final EnumConstTipoCalcLei10833 tipoCalculo;

    public Lei10833Params(Double aliquota, Double percRed, Double valor, Double valorMinimo,
                      Double valorFrete, Double valorSeguro, Double valorDespAcess, Double valorDesconto,
                      Double vrProdServ, EnumConstTipoArredondamento modoArredondamento, EnumConstTipoCalcLei10833 tipoCalculo) {
        // All amounts are Double and passed by position, so two swapped arguments at a call site
        // still compile.
        super(aliquota, percRed, valor, valorMinimo, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, modoArredondamento);
        this.tipoCalculo = tipoCalculo;
    }
}
