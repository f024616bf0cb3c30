package com.fenrevio.basementorrules.impostos.taxasanidadeanimal.model;

import lombok.Getter;

/**
 * Result of the animal health fee: base (units taxed), factor, fee per unit and value.
 */
@Getter
public class TaxaSanidAnimalCalculado {

    private final Double baseCalculoTaxaSanidAnimal;
    private final Double fatorTaxaSanidAnimal;
    private final Double taxaSanidAnimal;
    private final Double valorSanidAnimal;

    public TaxaSanidAnimalCalculado(double base, double fator, double taxa, double valor) {
        this.baseCalculoTaxaSanidAnimal = base;
        this.fatorTaxaSanidAnimal = fator;
        this.taxaSanidAnimal = taxa;
        this.valorSanidAnimal = valor;
    }
}
