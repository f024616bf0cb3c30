/*
 * Computes CIDE tax from the given parameters. In normal mode it cuts the base by the reduction
 * percentage and applies the rate, then zeroes values below the minimum and rounds value and base
 * to two decimals.
 */
package com.fenrevio.basementorservice.components.impostos.cide;

import com.fenrevio.basementor.constants.enums.impostos.cide.EnumConstTipoCalcCide;
import com.fenrevio.basementorservice.components.impostos.cide.model.CideCalculado;
import com.fenrevio.basementorservice.components.impostos.cide.model.CideParams;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

public class CompImpostoCide {

    public static CideCalculado calcularCide(CideParams params) {
        double baseCalculo = params.getBaseCalculo();
        CideCalculado calc = new CideCalculado(params);
        // Other calculation types skip this block and keep the value the result was built with.
        if (params.getTipoCalcCide() == EnumConstTipoCalcCide.CALCULAR_NORMAL) {
            double bcCide = 0.0;
            if (params.getPercRedCide() > 0.0) {
                // Example: base 1000 with a 10% reduction gives 900, and a 2% rate then yields 18.
                bcCide = baseCalculo - (baseCalculo * (params.getPercRedCide() / 100.0));
            } else {
                bcCide = baseCalculo;
            }
            calc.setAliquotaCide(params.getAliquotaCide());
            calc.setValorCide((params.getAliquotaCide() / 100.0) * bcCide);
            calc.setPercRedCide(params.getPercRedCide());
        }
        double valorCide = calc.getValorCide();
        // Only values strictly below the minimum are zeroed; a value equal to it is kept.
        if (valorCide < params.getValorMinimoCide()) {
            valorCide = 0.0;
        }
        calc.setValorCide(ToolFormatter.arrredondarNumero(valorCide, 2, params.getModoArredondamento().value));
        calc.setBaseCalculoCide(ToolFormatter.arrredondarNumero(calc.getBaseCalculoCide(), 2, params.getModoArredondamento().value));
        return calc;
    }

}
