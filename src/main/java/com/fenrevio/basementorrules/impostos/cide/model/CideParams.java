package com.fenrevio.basementorrules.impostos.cide.model;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

public class CideParams {

    public CideParams(Object value, double doubleValue, Double doubleValue2, double doubleValue3, Double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, double doubleValue8, Double doubleValue9, EnumConstTipoArredondamento enumConstTipoArredondamento, Object value2) {
        // DRAFT-BODY
    }

    public CideParams(Double doubleValue, double doubleValue2, Double doubleValue3, double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, Double doubleValue8, Double doubleValue9, Double doubleValue10, EnumConstTipoArredondamento enumConstTipoArredondamento, Object objectValue) {
        // DRAFT-BODY
    }
}
