/*
 * Computes the Funrural contribution from a FunruralParams and returns it in a FunruralCalculado.
 * calcularFunrural takes the base from the params, applies the optional percentage reduction and
 * the rate, drops a result below the minimum to zero, then rounds to two decimals with the params'
 * rounding mode.
 */
package com.fenrevio.basementorservice.components.impostos.funrural;

import com.fenrevio.basementor.constants.enums.impostos.funrural.EnumConstTipoCalcFunrural;
import com.fenrevio.basementorservice.components.impostos.funrural.model.FunruralCalculado;
import com.fenrevio.basementorservice.components.impostos.funrural.model.FunruralParams;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

public class CompImpostoFunrural {

    public static FunruralCalculado calcularFunrural(FunruralParams params) {
        Double baseCalculo = params.getBaseCalculo();
        FunruralCalculado calc = new FunruralCalculado(params);

        if (params.getTipoCalcFunrural() == EnumConstTipoCalcFunrural.CALCULAR_NORMAL) {
            double bcFunrural = 0;
            // Only a positive reduction shrinks the base: a reduction of 10 on a base of 1000
            // gives 1000 - 100 = 900. Otherwise the full base is used.
            if (params.getPercRedFunrural() > 0) {
                bcFunrural = baseCalculo - (baseCalculo * (params.getPercRedFunrural() / 100));
            } else {
                bcFunrural = baseCalculo;
            }
            calc.setAliquotaFunrural(params.getAliquotaFunrural());
            // The rate is a percentage, so a rate of 1.5 on a base of 900 gives 0.015 * 900 =
            // 13.5.
            calc.setValorFunrural((params.getAliquotaFunrural() / 100) * bcFunrural);
            calc.setPercRedFunrural(params.getPercRedFunrural());
        }

        Double valorFunrural = calc.getValorFunrural();
        // Any calculation type other than CALCULAR_NORMAL keeps the 0.0 set by the
        // FunruralCalculado constructor. The minimum is unboxed here, so it must be non-null.
        if (valorFunrural < params.getValorMinimoFunrural()) {
            valorFunrural = 0.0;
        }
        calc.setValorFunrural(ToolFormatter.arrredondarNumero(valorFunrural, 2, params.getModoArredondamento().value));
        calc.setBaseCalculoFunrural(ToolFormatter.arrredondarNumero(calc.getBaseCalculoFunrural(), 2, params.getModoArredondamento().value));
        return calc;
    }

}
