package com.fenrevio.basementorrules.impostos.lei10833;

import com.fenrevio.basementorrules.impostos.lei10833.model.Lei10833Calculado;
import com.fenrevio.basementorrules.impostos.lei10833.model.Lei10833Params;

public class CompImpostoLei10833 {

    public static Lei10833Calculado calcularLei10833(Lei10833Params lei10833Params) {
        // DRAFT-BODY
        return null;
    }
}
