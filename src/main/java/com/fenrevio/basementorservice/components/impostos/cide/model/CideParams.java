package com.fenrevio.basementorservice.components.impostos.cide.model;

import com.fenrevio.basementor.constants.enums.impostos.cide.EnumConstTipoCalcCide;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

import lombok.Getter;
import lombok.Setter;

/**
 * Inputs for the CIDE calculation: the base, the rate and reduction in percent, the minimum value
 * below which no CIDE is due, the calculation type and the rounding mode.
 */
@Getter
@Setter
public class CideParams {

    private Double baseCalculo = 0.0;
    private Double aliquotaCide = 0.0;
    private Double percRedCide = 0.0;
    private Double valorMinimoCide = 0.0;
    private EnumConstTipoCalcCide tipoCalcCide;
    private EnumConstTipoArredondamento modoArredondamento = EnumConstTipoArredondamento.ROUND_HALF_EVEN;
}
