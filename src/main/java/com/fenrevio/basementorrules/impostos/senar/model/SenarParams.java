/*
 * Adds the calculation type to the shared BaseImpostoParams inputs, whose base, value and rounding
 * CompImpostoSenar uses. Only CALCULAR_NORMAL calculates there; a null type gives zeros.
 */
package com.fenrevio.basementorrules.impostos.senar.model;

import com.fenrevio.basementor.constants.enums.impostos.senar.EnumConstTipoCalcSenar;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.impostos.BaseImpostoParams;

import lombok.Getter;

/**
 * Inputs of the Senar contribution on rural production, a rate over the document amounts.
 */
@Getter
public class SenarParams extends BaseImpostoParams {

    private final EnumConstTipoCalcSenar tipoCalculo;

    public SenarParams(Double aliquota, Double valor, Double valorFrete, Double valorSeguro, Double valorDespAcess,
                     Double valorDesconto, Double vrProdServ, EnumConstTipoArredondamento modoArredondamento, EnumConstTipoCalcSenar tipoCalculo) {
        // The second and fourth superclass arguments are fixed at 0.0 rather than taken from the
        // caller.
        super(aliquota, 0.0, valor, 0.0, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, modoArredondamento);
        this.tipoCalculo = tipoCalculo;
    }
}
