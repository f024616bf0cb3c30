package com.fenrevio.basementorrules.impostos.contsocial;

import com.fenrevio.basementor.constants.enums.impostos.contsocial.EnumConstTipoCalcContSocial;
import com.fenrevio.basementorrules.impostos.contsocial.model.ContSocialCalculado;
import com.fenrevio.basementorrules.impostos.contsocial.model.ContSocialParams;

/**
 * Social contribution on net profit (CSLL) retained on the document.
 */
public class CompImpostoContSocial {

    private CompImpostoContSocial() {
    }

    /**
     * CALCULAR_NORMAL charges rate x reduced base (zero below the minimum); HABILITAR keeps the
     * rate and value typed on the document; any other type charges nothing.
     */
    public static ContSocialCalculado calcularContSocial(ContSocialParams p) {
        double base = p.arredondar(p.getBaseCalculoReduzida());
        if (p.getTipoCalculo() == EnumConstTipoCalcContSocial.CALCULAR_NORMAL) {
            return new ContSocialCalculado(p.getAliquota(), base, p.calcularValor());
        }
        if (p.getTipoCalculo() == EnumConstTipoCalcContSocial.HABILITAR) {
            return new ContSocialCalculado(p.getAliquota(), base, p.arredondar(p.getValor()));
        }
        return new ContSocialCalculado(0.0, 0.0, 0.0);
    }
}
