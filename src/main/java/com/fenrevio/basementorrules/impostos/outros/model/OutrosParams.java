/*
 * Inputs of CompImpostoOutros.calcularOutros; the shared amounts, rate and rounding mode go to
 * BaseImpostoParams.
 */
package com.fenrevio.basementorrules.impostos.outros.model;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.impostos.outros.EnumConstTipoCalcOutros;
import com.fenrevio.basementorrules.impostos.BaseImpostoParams;

import lombok.Getter;

/**
 * Inputs of the Outros calculation.
 */
@Getter
public class OutrosParams extends BaseImpostoParams {

    /**
     * CALCULAR_NORMAL computes the value, and HABILITAR returns the valor given here after
     * rounding. Any other value, null included, gives zeros.
     */
    private final EnumConstTipoCalcOutros tipoCalculo;

    public OutrosParams(Double aliquota, Double percRed, Double valor, Double valorMinimo,
                      Double valorFrete, Double valorSeguro, Double valorDespAcess, Double valorDesconto,
                      Double vrProdServ, EnumConstTipoArredondamento modoArredondamento, EnumConstTipoCalcOutros tipoCalculo) {
        // valor is used only under HABILITAR, where it is the amount typed on the document;
        // CALCULAR_NORMAL ignores it.
        super(aliquota, percRed, valor, valorMinimo, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, modoArredondamento);
        this.tipoCalculo = tipoCalculo;
    }
}
