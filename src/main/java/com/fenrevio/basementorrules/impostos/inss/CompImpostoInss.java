package com.fenrevio.basementorrules.impostos.inss;

import com.fenrevio.basementor.constants.enums.impostos.inss.EnumConstTipoCalcInss;
import com.fenrevio.basementorrules.impostos.inss.model.InssCalculado;
import com.fenrevio.basementorrules.impostos.inss.model.InssParams;

/**
 * Social security (INSS) on services.
 */
public class CompImpostoInss {

    private CompImpostoInss() {
    }

    /**
     * CALCULAR_INSS_RETIDO withholds rate x reduced base, unless the amount is below the
     * withholding minimum, in which case it is reported as not withheld. CALCULAR_INSS_NAO_RETIDO
     * reports the whole amount as not withheld. CALCULAR_INSS_HABILITAR keeps the rate and the
     * value typed on the document as withheld. NAO_CALCULAR (or no type) charges nothing.
     */
    public static InssCalculado calcularInss(InssParams p) {
        double base = p.arredondar(p.getBaseCalculoReduzida());
        EnumConstTipoCalcInss tipo = p.getTipoCalculo();
        if (tipo == EnumConstTipoCalcInss.CALCULAR_INSS_RETIDO) {
            double valor = p.calcularValor();
            if (valor < p.getValorMinimoRetencao()) {
                return new InssCalculado(p.getAliquota(), base, p.getPercRed(), 0.0, valor);
            }
            return new InssCalculado(p.getAliquota(), base, p.getPercRed(), valor, 0.0);
        }
        if (tipo == EnumConstTipoCalcInss.CALCULAR_INSS_NAO_RETIDO) {
            return new InssCalculado(p.getAliquota(), base, p.getPercRed(), 0.0, p.calcularValor());
        }
        if (tipo == EnumConstTipoCalcInss.CALCULAR_INSS_HABILITAR) {
            return new InssCalculado(p.getAliquota(), base, p.getPercRed(), p.arredondar(p.getValor()), 0.0);
        }
        return new InssCalculado(0.0, 0.0, 0.0, 0.0, 0.0);
    }
}
