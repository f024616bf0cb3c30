package com.fenrevio.basementorrules.impostos.rat.model;

import com.fenrevio.basementor.constants.enums.impostos.rat.EnumConstTipoCalcRat;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

public class RatParams {

    public RatParams(Object value, Double doubleValue, double doubleValue2, double doubleValue3, double doubleValue4, double doubleValue5, Object value2, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstTipoCalcRat enumConstTipoCalcRat) {
        // DRAFT-BODY
    }

    public RatParams(Double doubleValue, Double doubleValue2, double doubleValue3, double doubleValue4, double doubleValue5, double doubleValue6, double doubleValue7, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstTipoCalcRat enumConstTipoCalcRat) {
        // DRAFT-BODY
    }
}
