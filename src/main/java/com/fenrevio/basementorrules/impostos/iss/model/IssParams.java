package com.fenrevio.basementorrules.impostos.iss.model;

import com.fenrevio.basementor.constants.enums.impostos.iss.EnumConstTipoCalcIss;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

public class IssParams {

    public IssParams(Double doubleValue, double doubleValue2, Double doubleValue3, double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, Double doubleValue8, Double doubleValue9, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstTipoCalcIss enumConstTipoCalcIss) {
        // DRAFT-BODY
    }
}
