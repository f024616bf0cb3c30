package com.fenrevio.basementorrules.impostos.is;

import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.basementorrules.impostos.UtilImpostos;
import com.fenrevio.basementorrules.impostos.is.model.ISCalculado;
import com.fenrevio.basementorrules.impostos.is.model.ISParams;

/**
 * Selective tax (Imposto Seletivo) on goods harmful to health or the environment.
 */
public class CompImpostoISeletivo {

    private static final CompImpostoISeletivo INSTANCE = new CompImpostoISeletivo();

    private CompImpostoISeletivo() {
    }

    public static CompImpostoISeletivo get() {
        return INSTANCE;
    }

    /**
     * NAO_CALCULAR keeps the rate and charges nothing; otherwise rate x base, rounded to 2 places.
     */
    public ISCalculado calcular(ISParams p) {
        double aliquota = UtilImpostos.nvl(p.getAliquotaIS());
        if (p.getTipoCalculo() == EnumConstTipoCalcImp.NAO_CALCULAR) {
            return new ISCalculado(aliquota, 0.0, 0.0);
        }
        double base = UtilImpostos.arredondar(p.getBaseCalculo(), p.getModoArredondamento());
        double valor = UtilImpostos.arredondar(base * aliquota / 100.0, p.getModoArredondamento());
        return new ISCalculado(aliquota, base, valor);
    }
}
