package com.fenrevio.basementorrules.impostos.outros;

import com.fenrevio.basementor.constants.enums.impostos.outros.EnumConstTipoCalcOutros;
import com.fenrevio.basementorrules.impostos.outros.model.OutrosCalculado;
import com.fenrevio.basementorrules.impostos.outros.model.OutrosParams;

/**
 * Any other retention configured for the product or service, charged as a rate.
 */
public class CompImpostoOutros {

    private CompImpostoOutros() {
    }

    /**
     * CALCULAR_NORMAL charges rate x reduced base (zero below the minimum); HABILITAR keeps the
     * rate and value typed on the document; any other type charges nothing.
     */
    public static OutrosCalculado calcularOutros(OutrosParams p) {
        double base = p.arredondar(p.getBaseCalculoReduzida());
        if (p.getTipoCalculo() == EnumConstTipoCalcOutros.CALCULAR_NORMAL) {
            return new OutrosCalculado(p.getAliquota(), base, p.calcularValor());
        }
        if (p.getTipoCalculo() == EnumConstTipoCalcOutros.HABILITAR) {
            return new OutrosCalculado(p.getAliquota(), base, p.arredondar(p.getValor()));
        }
        return new OutrosCalculado(0.0, 0.0, 0.0);
    }
}
