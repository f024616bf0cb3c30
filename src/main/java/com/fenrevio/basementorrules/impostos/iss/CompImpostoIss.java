package com.fenrevio.basementorrules.impostos.iss;

import com.fenrevio.basementorrules.impostos.iss.model.IssCalculado;
import com.fenrevio.basementorrules.impostos.iss.model.IssParams;

public class CompImpostoIss {

    public static IssCalculado calcularIss(IssParams issParams) {
        // DRAFT-BODY
        return null;
    }
}
