package com.fenrevio.basementorrules.impostos.cide.model;

import com.fenrevio.basementor.constants.enums.impostos.cide.EnumConstTipoCalcCide;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.impostos.BaseImpostoParams;
import com.fenrevio.basementorrules.impostos.UtilImpostos;

import lombok.Getter;

/**
 * Inputs of the CIDE on fuels, charged per unit sold: the rate is an amount per unit of the
 * product and the base is the quantity.
 */
@Getter
public class CideParams extends BaseImpostoParams {

    private final double quantidade;
    private final EnumConstTipoCalcCide tipoCalculo;

    public CideParams(Double aliquota, Double percRed, Double valor, Double valorMinimo,
                      Double valorFrete, Double valorSeguro, Double valorDespAcess, Double valorDesconto,
                      Double vrProdServ, Double quantidade, EnumConstTipoArredondamento modoArredondamento,
                      EnumConstTipoCalcCide tipoCalculo) {
        super(aliquota, percRed, valor, valorMinimo, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, modoArredondamento);
        this.quantidade = UtilImpostos.nvl(quantidade);
        this.tipoCalculo = tipoCalculo;
    }
}
