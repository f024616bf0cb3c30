package com.fenrevio.basementorrules.impostos.ir.model;

import com.fenrevio.basementor.constants.enums.impostos.ir.EnumConstTipoCalcIr;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

public class IrParams {

    public IrParams(Double doubleValue, Double doubleValue2, Double doubleValue3, double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, Double doubleValue8, Double doubleValue9, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstTipoCalcIr enumConstTipoCalcIr) {
        // DRAFT-BODY
    }
}
