package com.fenrevio.basementorrules.impostos.taxasanidadeanimal;

import com.fenrevio.basementor.constants.enums.impostos.taxasanidanimal.EnumConstCalcTipoTaxaSanidAnimal;
import com.fenrevio.basementorrules.impostos.UtilImpostos;
import com.fenrevio.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalCalculado;
import com.fenrevio.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalParams;

/**
 * State animal health fee charged per unit on the movement of animals.
 */
public class CompImpostoTaxaSanidadeAnimal {

    private CompImpostoTaxaSanidadeAnimal() {
    }

    /**
     * CALCULAR_NORMAL: base = quantity x factor (a missing or zero factor counts as 1), value =
     * base x fee, both rounded in the mode given. Any other type keeps the factor and fee and
     * charges nothing.
     */
    public static TaxaSanidAnimalCalculado calcularTaxaSanidadeAnimal(TaxaSanidAnimalParams p) {
        double fator = p.getFator() == null || p.getFator() == 0.0 ? 1.0 : p.getFator();
        if (p.getTipoCalculo() != EnumConstCalcTipoTaxaSanidAnimal.CALCULAR_NORMAL) {
            return new TaxaSanidAnimalCalculado(0.0, fator, p.getTaxa(), 0.0);
        }
        double base = UtilImpostos.arredondar(p.getQuantidade() * fator, 4, p.getModoArredondamento());
        double valor = UtilImpostos.arredondar(base * p.getTaxa(), p.getModoArredondamento());
        return new TaxaSanidAnimalCalculado(base, fator, p.getTaxa(), valor);
    }
}
