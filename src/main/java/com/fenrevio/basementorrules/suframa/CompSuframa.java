package com.fenrevio.basementorrules.suframa;

import com.fenrevio.basementorrules.impostos.UtilImpostos;
import com.fenrevio.basementorrules.suframa.model.SuframaCalculado;
import com.fenrevio.basementorrules.suframa.model.SuframaParams;

/**
 * Relief of ICMS, IPI, PIS and COFINS on sales to the Manaus free-trade zone and the other
 * Suframa areas.
 */
public class CompSuframa {

    private CompSuframa() {
    }

    /**
     * Applies only when the customer has Suframa enabled and a Suframa registration, and neither
     * the fiscal model nor the product opts out; otherwise the discount is 0. The value is the sum
     * of each tax base times its relief percentage (rounded to 2 places); the percentage is that
     * value over the ICMS base (4 places).
     */
    public static SuframaCalculado calcularSuframa(SuframaParams p) {
        boolean habilitado = isSim(p.getHabilitarSuframa())
                && p.getInscricaoSuframa() != null && !p.getInscricaoSuframa().trim().isEmpty()
                && !isSim(p.getNaoCalcularSuframaModelo())
                && !isSim(p.getNaoCalcularSuframaProduto());
        if (!habilitado) {
            return new SuframaCalculado(0.0, 0.0);
        }
        double valor = parte(p.getBcIcms(), p.getAliqSuframaIcms())
                + parte(p.getBcIpi(), p.getAliqSuframaIpi())
                + parte(p.getBcPis(), p.getAliqSuframaPis())
                + parte(p.getBcCofins(), p.getAliqSuframaCofins());
        valor = UtilImpostos.arredondar(valor, null);
        double bc = UtilImpostos.nvl(p.getBcIcms());
        double perc = bc > 0.0 ? UtilImpostos.arredondar(valor * 100.0 / bc, 4, null) : 0.0;
        return new SuframaCalculado(perc, valor);
    }

    private static double parte(Double base, Double aliquota) {
        return UtilImpostos.nvl(base) * UtilImpostos.nvl(aliquota) / 100.0;
    }

    private static boolean isSim(Short flag) {
        return flag != null && flag == 1;
    }
}
