/*
 * Computes the IRRF amount from base, rate, deduction and previously withheld value, and drops it
 * to zero below a minimum. It returns base, rate and amount in an insertion-ordered map.
 */
package com.fenrevio.basementorservice.helpers.impl.terminotrabalhadorsemvinculo;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;
import org.springframework.stereotype.Component;

@Component
public class HelperCalculoIrrf {

    public Map calcularIRRF(Double baseIrrf, Double aliquotaIrrf, Double vrDeducao, Double vrMinimo, Double vrIrrfAnterior) {
        Double valorIrrf = 0.0;

        // If either the base or the rate is zero, both are reported as zero and no tax is
        // computed.
        if (ToolMethods.isEquals(baseIrrf, 0.0) || ToolMethods.isEquals(aliquotaIrrf, 0.0)) {
            baseIrrf = 0.0;
            aliquotaIrrf = 0.0;
        } else {
            //Calculo Irrf
            if ((baseIrrf > 0) || (aliquotaIrrf > 0)) {
                valorIrrf = ToolNumber.arredondarNumero(((baseIrrf * (aliquotaIrrf / 100)) - vrDeducao - vrIrrfAnterior), 2, 0);
                // Example: base 5000, rate 27.5, deduction 869.36 and previous 0 give 1375 −
                // 869.36 = 505.64, which is kept if vrMinimo is 10. Results under the minimum
                // become 0, including negative results when the minimum is non-negative.
                if (valorIrrf < vrMinimo) {
                    valorIrrf = 0.0;
                }
            }
        }

        Map map = new LinkedMap();
        map.put("baseIrrf", baseIrrf);
        map.put("aliquotaIrrf", aliquotaIrrf);
        map.put("valorIrrf", valorIrrf);

        return map;
    }

}
