package com.fenrevio.basementorrules.impostos.ipi;

import com.fenrevio.basementorrules.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorrules.impostos.ipi.model.IPIParams;

public class CompImpostoIPI {

    public static IPICalculado calcularIpi(IPIParams iPIParams) {
        // DRAFT-BODY
        return null;
    }
}
