package com.fenrevio.basementorrules.impostos.inss.model;

import com.fenrevio.basementor.constants.enums.impostos.inss.EnumConstTipoCalcInss;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.impostos.BaseImpostoParams;
import com.fenrevio.basementorrules.impostos.UtilImpostos;

import lombok.Getter;

/**
 * Inputs of the INSS calculation. Besides the minimum value charged, INSS has a minimum for
 * withholding: a smaller amount is due but not withheld by the payer.
 */
@Getter
public class InssParams extends BaseImpostoParams {

    private final double valorMinimoRetencao;
    private final EnumConstTipoCalcInss tipoCalculo;

    public InssParams(Double aliquota, Double percRed, Double valor, Double valorMinimo, Double valorMinimoRetencao,
                      Double valorFrete, Double valorSeguro, Double valorDespAcess, Double valorDesconto,
                      Double vrProdServ, EnumConstTipoArredondamento modoArredondamento, EnumConstTipoCalcInss tipoCalculo) {
        super(aliquota, percRed, valor, valorMinimo, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, modoArredondamento);
        this.valorMinimoRetencao = UtilImpostos.nvl(valorMinimoRetencao);
        this.tipoCalculo = tipoCalculo;
    }
}
