package com.fenrevio.basementorrules.impostos.lei10833.model;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

public class Lei10833Params {

    public Lei10833Params(Double doubleValue, Double doubleValue2, Double doubleValue3, double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, Double doubleValue8, Double doubleValue9, EnumConstTipoArredondamento enumConstTipoArredondamento, Object value) {
        // DRAFT-BODY
    }
}
