/*
 * Carries the CSLL inputs. The superclass turns null amounts into zero and defaults the rounding
 * mode. This class adds only the calculation type, which CompImpostoContSocial.calcularContSocial
 * checks to choose between computing the value, keeping the typed value, or returning zeros.
 */
package com.fenrevio.basementorrules.impostos.contsocial.model;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.impostos.contsocial.EnumConstTipoCalcContSocial;
import com.fenrevio.basementorrules.impostos.BaseImpostoParams;

import lombok.Getter;

/**
 * Inputs of the ContSocial calculation.
 */
@Getter
public class ContSocialParams extends BaseImpostoParams {

    /**
     * Not defaulted, so it may stay null. A null type matches neither branch and gives the
     * all-zero result.
     */
    private final EnumConstTipoCalcContSocial tipoCalculo;

    public ContSocialParams(Double aliquota, Double percRed, Double valor, Double valorMinimo,
                      Double valorFrete, Double valorSeguro, Double valorDespAcess, Double valorDesconto,
                      Double vrProdServ, EnumConstTipoArredondamento modoArredondamento, EnumConstTipoCalcContSocial tipoCalculo) {
        super(aliquota, percRed, valor, valorMinimo, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, modoArredondamento);
        this.tipoCalculo = tipoCalculo;
    }
}
