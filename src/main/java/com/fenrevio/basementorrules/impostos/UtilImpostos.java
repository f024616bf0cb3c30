package com.fenrevio.basementorrules.impostos;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Arithmetic shared by the tax engines: null-safe amounts and rounding in the mode the document
 * asks for.
 */
public final class UtilImpostos {

    private UtilImpostos() {
    }

    public static double nvl(Double value) {
        return value == null ? 0.0 : value;
    }

    /**
     * Rounds to the given places; a null mode rounds half-even.
     */
    public static double arredondar(double value, int casas, EnumConstTipoArredondamento modo) {
        // The mode's value is BigDecimal's ROUND_* code, which RoundingMode.valueOf(int) maps.
        RoundingMode rm = modo == null ? RoundingMode.HALF_EVEN : RoundingMode.valueOf(modo.value);
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0.0;
        }
        return BigDecimal.valueOf(value).setScale(casas, rm).doubleValue();
    }

    public static double arredondar(double value, EnumConstTipoArredondamento modo) {
        return arredondar(value, 2, modo);
    }

    /**
     * The value reduced by the percentage: 1000 reduced by 20 gives 800.
     */
    public static double reduzir(double value, double percentual) {
        if (percentual <= 0.0) {
            return value;
        }
        return value - value * percentual / 100.0;
    }
}
