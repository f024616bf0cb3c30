package com.fenrevio.basementorrules.impostos.inss.model;

import com.fenrevio.basementor.constants.enums.impostos.inss.EnumConstTipoCalcInss;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

public class InssParams {

    public InssParams(Double doubleValue, Double doubleValue2, Double doubleValue3, double doubleValue4, double doubleValue5, Double doubleValue6, Double doubleValue7, Double doubleValue8, Double doubleValue9, Double doubleValue10, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstTipoCalcInss enumConstTipoCalcInss) {
        // DRAFT-BODY
    }
}
