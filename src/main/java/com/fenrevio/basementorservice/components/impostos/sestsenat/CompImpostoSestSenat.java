/*
 * Computes a tax amount from a SestSenatParams and returns it in a SestSenatCalculado that also
 * keeps the params. Only the CALCULAR_NORMAL type fills base, rate, reduction and value; for any
 * other type those stay at the result's 0.0 defaults. The value is then zeroed when below the
 * minimum, and value and base are rounded to two decimals with the params' rounding mode.
 */
package com.fenrevio.basementorservice.components.impostos.sestsenat;

import com.fenrevio.basementor.constants.enums.impostos.sestsenat.EnumConstTipoCalcSestSenat;
import com.fenrevio.basementorservice.components.impostos.sestsenat.model.SestSenatCalculado;
import com.fenrevio.basementorservice.components.impostos.sestsenat.model.SestSenatParams;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

public class CompImpostoSestSenat {

    public static SestSenatCalculado calcularSestSenat(SestSenatParams params) {
        double baseCalculo = params.getBaseCalculo();
        SestSenatCalculado calc = new SestSenatCalculado(params);
        if (params.getTipoCalcSestSenat() == EnumConstTipoCalcSestSenat.CALCULAR_NORMAL) {
            double bcSestSenat = 0.0;
            // A reduction of zero or less leaves the base unchanged.
            if (params.getPercRedSestSenat() > 0.0) {
                // Both inputs are percentages: base 1000 with reduction 20 gives 1000 - 200 = 800.
                bcSestSenat = (baseCalculo - (baseCalculo * (params.getPercRedSestSenat() / 100)));
            } else {
                bcSestSenat = baseCalculo;
            }
            calc.setBaseCalculoSestSenat(bcSestSenat);
            calc.setAliquotaSestSenat(params.getAliquotaSestSenat());
            // With rate 2.5 on base 800: 0.025 * 800 = 20.0.
            calc.setValorSestSenat((params.getAliquotaSestSenat() / 100) * bcSestSenat);
            calc.setPercRedSestSenat(params.getPercRedSestSenat());
        }
        // Valor Final -> Avaliar valor minimo
        double valorSestSenat = calc.getValorSestSenat();
        // Strictly below: with a minimum of 25 the 20.0 above becomes 0.0, while the base is still
        // kept and rounded.
        if (valorSestSenat < params.getValorMinimoSestSenat()) {
            valorSestSenat = 0.0;
        }
        calc.setValorSestSenat(
                ToolFormatter.arrredondarNumero(Double.valueOf(valorSestSenat),
                2, params.getModoArredondamento().value)
        );
        calc.setBaseCalculoSestSenat(
                ToolFormatter.arrredondarNumero(calc.getBaseCalculoSestSenat(), 2, params.getModoArredondamento().value));
        return calc;


    }

}
