package com.fenrevio.basementorrules.impostos.piscofins;

import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsCalculado;
import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsParams;

public class CompImpostoPisCofins {

    public static PisCofinsCalculado calcularPisCofins(PisCofinsParams pisCofinsParams) {
        // DRAFT-BODY
        return null;
    }
}
