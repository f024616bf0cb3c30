package com.fenrevio.basementorrules.impostos.taxasanidadeanimal;

import com.fenrevio.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalCalculado;
import com.fenrevio.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalParams;

public class CompImpostoTaxaSanidadeAnimal {

    public static TaxaSanidAnimalCalculado calcularTaxaSanidadeAnimal(TaxaSanidAnimalParams taxaSanidAnimalParams) {
        // DRAFT-BODY
        return null;
    }
}
