package com.fenrevio.basementor.constants.enums.number;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.constants.enums.impostos.iss.EnumConstTipoCalcIss;
import com.fenrevio.basementorrules.impostos.iss.CompImpostoIss;
import com.fenrevio.basementorrules.impostos.iss.model.IssParams;

import org.junit.jupiter.api.Test;

/**
 * The lookup of the rounding mode by the code stored on the RPS (Rps.modoArredondamento), walked as
 * CompCalcularValoresFiscaisRps.setValorIss uses it: the constant found goes into IssParams and decides how the
 * ISS base and value are rounded; a code no constant has gives null and the half-even default.
 */
class EnumConstTipoArredondamentoTest {

    /**
     * ISS of 50% over 0.25 is exactly 0.125, so every rounding mode shows in the second decimal.
     */
    private static double iss(Short modoArredondamento) {
        IssParams params = new IssParams(50.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.25,
                EnumConstTipoArredondamento.get(modoArredondamento), EnumConstTipoCalcIss.CALCULAR_NORMAL);
        return CompImpostoIss.calcularIss(params).getValorIss();
    }

    @Test
    void codeOfTheRpsPicksTheRoundingOfTheIss() {
        assertEquals(0.13, iss((short) 0));
        assertEquals(0.12, iss((short) 1));
        assertEquals(0.13, iss((short) 2));
        assertEquals(0.12, iss((short) 3));
        assertEquals(0.13, iss((short) 4));
        assertEquals(0.12, iss((short) 5));
        assertEquals(0.12, iss((short) 6));
    }

    @Test
    void codeWithoutConstantOrNoCodeRoundsHalfEven() {
        assertNull(EnumConstTipoArredondamento.get((short) 99));
        assertNull(EnumConstTipoArredondamento.get(null));
        assertEquals(0.12, iss((short) 99));
        assertEquals(0.12, iss(null));
        assertEquals(EnumConstTipoArredondamento.ROUND_HALF_UP, EnumConstTipoArredondamento.get(4L));
    }
}
