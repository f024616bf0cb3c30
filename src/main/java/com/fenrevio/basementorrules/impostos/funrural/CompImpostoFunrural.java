package com.fenrevio.basementorrules.impostos.funrural;

import com.fenrevio.basementorrules.impostos.funrural.model.FunruralCalculado;
import com.fenrevio.basementorrules.impostos.funrural.model.FunruralParams;

public class CompImpostoFunrural {

    public static FunruralCalculado calcularFunrural(FunruralParams funruralParams) {
        // DRAFT-BODY
        return null;
    }
}
