package com.fenrevio.basementorrules.impostos.cide;

import com.fenrevio.basementor.constants.enums.impostos.cide.EnumConstTipoCalcCide;
import com.fenrevio.basementorrules.impostos.UtilImpostos;
import com.fenrevio.basementorrules.impostos.cide.model.CideCalculado;
import com.fenrevio.basementorrules.impostos.cide.model.CideParams;

/**
 * CIDE-Combustíveis, an amount per unit of fuel.
 */
public class CompImpostoCide {

    private CompImpostoCide() {
    }

    /**
     * CALCULAR_NORMAL charges quantity (reduced by the reduction percentage) x amount per unit,
     * zero below the minimum; the quantity is kept with 4 places. Any other type charges nothing.
     */
    public static CideCalculado calcularCide(CideParams p) {
        if (p.getTipoCalculo() != EnumConstTipoCalcCide.CALCULAR_NORMAL) {
            return new CideCalculado(0.0, 0.0, 0.0);
        }
        double quantidade = UtilImpostos.reduzir(p.getQuantidade(), p.getPercRed());
        double valor = p.ajustarMinimo(quantidade * p.getAliquota());
        return new CideCalculado(p.getAliquota(), UtilImpostos.arredondar(quantidade, 4, p.getModoArredondamento()), valor);
    }
}
