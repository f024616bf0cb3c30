package com.fenrevio.basementorrules.impostos.ir;

import com.fenrevio.basementor.constants.enums.impostos.ir.EnumConstTipoCalcIr;
import com.fenrevio.basementorrules.impostos.ir.model.IrCalculado;
import com.fenrevio.basementorrules.impostos.ir.model.IrParams;

/**
 * Income tax (IRRF) withheld on the document.
 */
public class CompImpostoIr {

    private CompImpostoIr() {
    }

    /**
     * CALCULAR_NORMAL charges rate x reduced base (not withheld below the minimum); HABILITAR
     * keeps the rate and value typed on the document; any other type charges nothing.
     */
    public static IrCalculado calcularIr(IrParams p) {
        double base = p.arredondar(p.getBaseCalculoReduzida());
        if (p.getTipoCalculo() == EnumConstTipoCalcIr.CALCULAR_NORMAL) {
            return new IrCalculado(p.getAliquota(), base, p.calcularValor());
        }
        if (p.getTipoCalculo() == EnumConstTipoCalcIr.HABILITAR) {
            return new IrCalculado(p.getAliquota(), base, p.arredondar(p.getValor()));
        }
        return new IrCalculado(0.0, 0.0, 0.0);
    }
}
