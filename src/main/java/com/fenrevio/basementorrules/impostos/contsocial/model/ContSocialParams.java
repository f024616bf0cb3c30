package com.fenrevio.basementorrules.impostos.contsocial.model;

import com.fenrevio.basementor.constants.enums.impostos.contsocial.EnumConstTipoCalcContSocial;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

public class ContSocialParams {

    public ContSocialParams(Double doubleValue, Double doubleValue2, Double doubleValue3, double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, Double doubleValue8, Double doubleValue9, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstTipoCalcContSocial enumConstTipoCalcContSocial) {
        // DRAFT-BODY
    }
}
