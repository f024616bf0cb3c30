package com.fenrevio.basementorrules.impostos.taxasanidadeanimal.model;

import com.fenrevio.basementor.constants.enums.impostos.taxasanidanimal.EnumConstCalcTipoTaxaSanidAnimal;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

public class TaxaSanidAnimalParams {

    public TaxaSanidAnimalParams(Object value, Object value2, Double doubleValue, Double doubleValue2, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstCalcTipoTaxaSanidAnimal enumConstCalcTipoTaxaSanidAnimal) {
        // DRAFT-BODY
    }

    public TaxaSanidAnimalParams(Double doubleValue, Double doubleValue2, Double doubleValue3, Double doubleValue4, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstCalcTipoTaxaSanidAnimal enumConstCalcTipoTaxaSanidAnimal) {
        // DRAFT-BODY
    }
}
