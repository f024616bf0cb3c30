package com.fenrevio.basementorrules.impostos.sestsenat;

import com.fenrevio.basementorrules.impostos.sestsenat.model.SestSenatCalculado;
import com.fenrevio.basementorrules.impostos.sestsenat.model.SestSenatParams;

public class CompImpostoSestSenat {

    public static SestSenatCalculado calcularSestSenat(SestSenatParams sestSenatParams) {
        // DRAFT-BODY
        return null;
    }
}
