package com.fenrevio.basementorrules.impostos.iss;

import com.fenrevio.basementor.constants.enums.impostos.iss.EnumConstTipoCalcIss;
import com.fenrevio.basementorrules.impostos.iss.model.IssCalculado;
import com.fenrevio.basementorrules.impostos.iss.model.IssParams;

/**
 * Municipal service tax (ISS).
 */
public class CompImpostoIss {

    private CompImpostoIss() {
    }

    /**
     * CALCULAR_NORMAL and CALCULAR_RETIDO charge rate x reduced base (zero below the minimum);
     * whether the amount is withheld is the caller's decision. EXIBIR_ALIQ_NAO_CALC shows the
     * rate and base without a value; any other type charges nothing.
     */
    public static IssCalculado calcularIss(IssParams p) {
        double base = p.arredondar(p.getBaseCalculoReduzida());
        EnumConstTipoCalcIss tipo = p.getTipoCalculo();
        if (tipo == EnumConstTipoCalcIss.CALCULAR_NORMAL || tipo == EnumConstTipoCalcIss.CALCULAR_RETIDO) {
            return new IssCalculado(p.getAliquota(), base, p.calcularValor());
        }
        if (tipo == EnumConstTipoCalcIss.EXIBIR_ALIQ_NAO_CALC) {
            return new IssCalculado(p.getAliquota(), base, 0.0);
        }
        return new IssCalculado(0.0, 0.0, 0.0);
    }
}
