package com.fenrevio.basementorrules.impostos.senar;

import com.fenrevio.basementorrules.impostos.senar.model.SenarCalculado;
import com.fenrevio.basementorrules.impostos.senar.model.SenarParams;

public class CompImpostoSenar {

    public static SenarCalculado calcularSenar(SenarParams senarParams) {
        // DRAFT-BODY
        return null;
    }
}
