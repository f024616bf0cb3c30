package com.fenrevio.basementorrules.impostos.senar;

import com.fenrevio.basementor.constants.enums.impostos.senar.EnumConstTipoCalcSenar;
import com.fenrevio.basementorrules.impostos.senar.model.SenarCalculado;
import com.fenrevio.basementorrules.impostos.senar.model.SenarParams;

/**
 * Senar contribution charged on the sale of rural production.
 */
public class CompImpostoSenar {

    private CompImpostoSenar() {
    }

    /**
     * CALCULAR_NORMAL charges rate x (products/services + expenses + freight + insurance); any
     * other type charges nothing.
     */
    public static SenarCalculado calcularSenar(SenarParams p) {
        if (p.getTipoCalculo() != EnumConstTipoCalcSenar.CALCULAR_NORMAL) {
            return new SenarCalculado(0.0, 0.0, 0.0);
        }
        return new SenarCalculado(p.getAliquota(), p.arredondar(p.getBaseCalculo()), p.calcularValor());
    }
}
