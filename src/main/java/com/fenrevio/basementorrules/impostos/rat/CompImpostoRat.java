package com.fenrevio.basementorrules.impostos.rat;

import com.fenrevio.basementor.constants.enums.impostos.rat.EnumConstTipoCalcRat;
import com.fenrevio.basementorrules.impostos.rat.model.RatCalculado;
import com.fenrevio.basementorrules.impostos.rat.model.RatParams;

/**
 * Rat contribution charged on the sale of rural production.
 */
public class CompImpostoRat {

    private CompImpostoRat() {
    }

    /**
     * CALCULAR_NORMAL charges rate x (products/services + expenses + freight + insurance); any
     * other type charges nothing.
     */
    public static RatCalculado calcularRat(RatParams p) {
        if (p.getTipoCalculo() != EnumConstTipoCalcRat.CALCULAR_NORMAL) {
            return new RatCalculado(0.0, 0.0, 0.0);
        }
        return new RatCalculado(p.getAliquota(), p.arredondar(p.getBaseCalculo()), p.calcularValor());
    }
}
