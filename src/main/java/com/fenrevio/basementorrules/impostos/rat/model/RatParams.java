/*
 * Adds the calculation type to the shared BaseImpostoParams inputs, whose base, value and rounding
 * CompImpostoRat uses. Only CALCULAR_NORMAL calculates there; a null type gives zeros.
 */
package com.fenrevio.basementorrules.impostos.rat.model;

import com.fenrevio.basementor.constants.enums.impostos.rat.EnumConstTipoCalcRat;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.impostos.BaseImpostoParams;

import lombok.Getter;

/**
 * Inputs of the Rat contribution on rural production, a rate over the document amounts.
 */
@Getter
public class RatParams extends BaseImpostoParams {

    private final EnumConstTipoCalcRat tipoCalculo;

    public RatParams(Double aliquota, Double valor, Double valorFrete, Double valorSeguro, Double valorDespAcess,
                     Double valorDesconto, Double vrProdServ, EnumConstTipoArredondamento modoArredondamento, EnumConstTipoCalcRat tipoCalculo) {
        // The second and fourth superclass arguments are fixed at 0.0 rather than taken from the
        // caller.
        super(aliquota, 0.0, valor, 0.0, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, modoArredondamento);
        this.tipoCalculo = tipoCalculo;
    }
}
