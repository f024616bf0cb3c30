package com.fenrevio.basementorrules.impostos.rat;

import com.fenrevio.basementorrules.impostos.rat.model.RatCalculado;
import com.fenrevio.basementorrules.impostos.rat.model.RatParams;

public class CompImpostoRat {

    public static RatCalculado calcularRat(RatParams ratParams) {
        // DRAFT-BODY
        return null;
    }
}
