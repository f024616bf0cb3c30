package com.fenrevio.basementorrules.impostos.taxasanidadeanimal.model;

import com.fenrevio.basementor.constants.enums.impostos.taxasanidanimal.EnumConstCalcTipoTaxaSanidAnimal;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.impostos.UtilImpostos;

import lombok.Getter;

/**
 * Inputs of the animal health fee, an amount per unit taxed: the quantity of the item times the
 * factor that converts it into the unit the fee is charged on (for example head of cattle).
 */
@Getter
public class TaxaSanidAnimalParams {

    private final double taxa;
    private final Double fator;
    private final double valor;
    private final double quantidade;
    private final EnumConstTipoArredondamento modoArredondamento;
    private final EnumConstCalcTipoTaxaSanidAnimal tipoCalculo;

    public TaxaSanidAnimalParams(Double taxa, Double fator, Double valor, Double quantidade,
                                 EnumConstTipoArredondamento modoArredondamento, EnumConstCalcTipoTaxaSanidAnimal tipoCalculo) {
        this.taxa = UtilImpostos.nvl(taxa);
        this.fator = fator;
        this.valor = UtilImpostos.nvl(valor);
        this.quantidade = UtilImpostos.nvl(quantidade);
        this.modoArredondamento = modoArredondamento;
        this.tipoCalculo = tipoCalculo;
    }
}
