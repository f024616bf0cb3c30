package com.fenrevio.basementorrules.impostos.cbsibs;

import com.fenrevio.basementorrules.impostos.cbsibs.model.CbsIbsCalculado;

public class CompImpostoCbsIbs {

    public CbsIbsCalculado calcular(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static CompImpostoCbsIbs get() {
        // DRAFT-BODY
        return null;
    }
}
