package com.fenrevio.basementorrules.impostos.senar.model;

import com.fenrevio.basementor.constants.enums.impostos.senar.EnumConstTipoCalcSenar;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

public class SenarParams {

    public SenarParams(Object value, Double doubleValue, double doubleValue2, double doubleValue3, double doubleValue4, double doubleValue5, Object value2, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstTipoCalcSenar enumConstTipoCalcSenar) {
        // DRAFT-BODY
    }

    public SenarParams(Double doubleValue, Double doubleValue2, double doubleValue3, double doubleValue4, double doubleValue5, double doubleValue6, double doubleValue7, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstTipoCalcSenar enumConstTipoCalcSenar) {
        // DRAFT-BODY
    }
}
