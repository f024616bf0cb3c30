package com.fenrevio.basementorrules.impostos.cide;

import com.fenrevio.basementorrules.impostos.cide.model.CideCalculado;
import com.fenrevio.basementorrules.impostos.cide.model.CideParams;

public class CompImpostoCide {

    public static CideCalculado calcularCide(CideParams cideParams) {
        // DRAFT-BODY
        return null;
    }
}
