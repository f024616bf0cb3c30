package com.fenrevio.basementorrules.impostos.taxasanidadeanimal.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TaxaSanidAnimalCalculado {

    private Double baseCalculoTaxaSanidAnimal;
    private Double fatorTaxaSanidAnimal;
    private Double taxaSanidAnimal;
    private Double valorSanidAnimal;
}
