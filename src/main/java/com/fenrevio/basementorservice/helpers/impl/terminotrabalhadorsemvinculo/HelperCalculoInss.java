/*
 * Computes the INSS amount from the base and rate and returns base, rate and amount in an
 * insertion-ordered map.
 */
package com.fenrevio.basementorservice.helpers.impl.terminotrabalhadorsemvinculo;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;
import org.springframework.stereotype.Component;

@Component
public class HelperCalculoInss {

    public Map calcularInss(Double baseInss, Double aliquotaInss, Double vlrInssAnterior) {
        Double valorInss = 0.0;

        // A zero base also zeroes the rate, so the map shows 0.0 for both.
        if (ToolMethods.isEquals(baseInss, 0.0)) {
            aliquotaInss = 0.0;
        } else {
            // Example: base 1000, rate 11 and previous 50 give 110 − 50 = 60, rounded by
            // ToolNumber with arguments 2 and 0.
            valorInss = ToolNumber.arredondarNumero(((baseInss * (aliquotaInss / 100)) - vlrInssAnterior), 2, 0);
        }

        Map map = new LinkedMap();
        map.put("baseInss", baseInss);
        map.put("aliquotaInss", aliquotaInss);
        map.put("valorInss", valorInss);

        return map;
    }

}
