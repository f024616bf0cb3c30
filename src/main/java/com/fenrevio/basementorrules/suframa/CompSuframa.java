package com.fenrevio.basementorrules.suframa;

import com.fenrevio.basementorrules.suframa.model.SuframaCalculado;
import com.fenrevio.basementorrules.suframa.model.SuframaParams;

public class CompSuframa {

    public static SuframaCalculado calcularSuframa(SuframaParams suframaParams) {
        // DRAFT-BODY
        return null;
    }
}
