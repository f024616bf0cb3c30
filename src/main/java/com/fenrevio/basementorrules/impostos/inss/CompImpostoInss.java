package com.fenrevio.basementorrules.impostos.inss;

import com.fenrevio.basementorrules.impostos.inss.model.InssCalculado;
import com.fenrevio.basementorrules.impostos.inss.model.InssParams;

public class CompImpostoInss {

    public static InssCalculado calcularInss(InssParams inssParams) {
        // DRAFT-BODY
        return null;
    }
}
