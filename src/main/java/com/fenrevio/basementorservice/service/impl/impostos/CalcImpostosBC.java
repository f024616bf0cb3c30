/*
 * Read-only inputs for a tax base calculation: quantity, discount, accessory expenses, freight,
 * insurance, goods/services value, calculation type and rounding mode, which
 * SCompCBScalculo.buildParams copies into its parameters.
 */
package com.fenrevio.basementorservice.service.impl.impostos;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;

public interface CalcImpostosBC {

    Double getQuantidade();

    Double getValorDesconto();

    Double getValorDespAcess();

    Double getValorFrete();

    Double getValorSeguro();

    Double getValorProdutosServicos();

    EnumConstTipoCalcImp getTipoCalculo();

    EnumConstTipoArredondamento getModoArredondamento();

}
