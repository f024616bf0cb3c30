package com.fenrevio.basementorrules.impostos.outros.model;

import com.fenrevio.basementor.constants.enums.impostos.outros.EnumConstTipoCalcOutros;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

public class OutrosParams {

    public OutrosParams(Double doubleValue, double doubleValue2, Double doubleValue3, double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, Double doubleValue8, Double doubleValue9, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstTipoCalcOutros enumConstTipoCalcOutros) {
        // DRAFT-BODY
    }

    public OutrosParams(Double doubleValue, Double doubleValue2, Double doubleValue3, double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, Double doubleValue8, Double doubleValue9, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstTipoCalcOutros enumConstTipoCalcOutros) {
        // DRAFT-BODY
    }
}
