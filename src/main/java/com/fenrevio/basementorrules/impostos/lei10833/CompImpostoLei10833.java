package com.fenrevio.basementorrules.impostos.lei10833;

import com.fenrevio.basementor.constants.enums.impostos.lei10833.EnumConstTipoCalcLei10833;
import com.fenrevio.basementorrules.impostos.lei10833.model.Lei10833Calculado;
import com.fenrevio.basementorrules.impostos.lei10833.model.Lei10833Params;

/**
 * Retention of PIS/COFINS/CSLL under Lei 10.833/2003 (art. 30), charged as one rate.
 */
public class CompImpostoLei10833 {

    private CompImpostoLei10833() {
    }

    /**
     * Only CALCULAR_NORMAL charges (rate x reduced base, zero below the minimum); any other type
     * charges nothing.
     */
    public static Lei10833Calculado calcularLei10833(Lei10833Params p) {
        if (p.getTipoCalculo() == EnumConstTipoCalcLei10833.CALCULAR_NORMAL) {
            return new Lei10833Calculado(p.getAliquota(), p.arredondar(p.getBaseCalculoReduzida()), p.calcularValor());
        }
        return new Lei10833Calculado(0.0, 0.0, 0.0);
    }
}
