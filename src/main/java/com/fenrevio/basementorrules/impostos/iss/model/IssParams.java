/*
 * Inputs of CompImpostoIss.calcularIss: the shared amounts, rate, minimum and rounding mode go to
 * BaseImpostoParams, and only the ISS calculation type is kept here.
 */
package com.fenrevio.basementorrules.impostos.iss.model;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.impostos.iss.EnumConstTipoCalcIss;
import com.fenrevio.basementorrules.impostos.BaseImpostoParams;

import lombok.Getter;

/**
 * Inputs of the Iss calculation.
 */
@Getter
public class IssParams extends BaseImpostoParams {

    /**
     * Null, or a type outside the three handled by calcularIss, gives a rate, base and value of
     * zero.
     */
    private final EnumConstTipoCalcIss tipoCalculo;

    public IssParams(Double aliquota, Double percRed, Double valor, Double valorMinimo,
                      Double valorFrete, Double valorSeguro, Double valorDespAcess, Double valorDesconto,
                      Double vrProdServ, EnumConstTipoArredondamento modoArredondamento, EnumConstTipoCalcIss tipoCalculo) {
        super(aliquota, percRed, valor, valorMinimo, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, modoArredondamento);
        this.tipoCalculo = tipoCalculo;
    }
}
