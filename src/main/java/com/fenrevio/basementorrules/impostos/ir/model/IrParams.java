/*
 * Holds the inputs of CompImpostoIr.calcularIr. The shared amounts, rate, minimum and rounding
 * mode go to BaseImpostoParams, and this class adds only the type that picks the branch.
 */
package com.fenrevio.basementorrules.impostos.ir.model;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.impostos.ir.EnumConstTipoCalcIr;
import com.fenrevio.basementorrules.impostos.BaseImpostoParams;

import lombok.Getter;

/**
 * Inputs of the Ir calculation.
 */
@Getter
public class IrParams extends BaseImpostoParams {

    /**
     * Null, or any value other than CALCULAR_NORMAL and HABILITAR, makes calcularIr return all
     * zeros.
     */
    private final EnumConstTipoCalcIr tipoCalculo;

    public IrParams(Double aliquota, Double percRed, Double valor, Double valorMinimo,
                      Double valorFrete, Double valorSeguro, Double valorDespAcess, Double valorDesconto,
                      Double vrProdServ, EnumConstTipoArredondamento modoArredondamento, EnumConstTipoCalcIr tipoCalculo) {
        // Every amount is a Double passed by position, so two swapped arguments at a call site
        // still compile.
        super(aliquota, percRed, valor, valorMinimo, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, modoArredondamento);
        this.tipoCalculo = tipoCalculo;
    }
}
