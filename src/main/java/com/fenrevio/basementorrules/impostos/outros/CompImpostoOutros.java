package com.fenrevio.basementorrules.impostos.outros;

import com.fenrevio.basementorrules.impostos.outros.model.OutrosCalculado;
import com.fenrevio.basementorrules.impostos.outros.model.OutrosParams;

public class CompImpostoOutros {

    public static OutrosCalculado calcularOutros(OutrosParams outrosParams) {
        // DRAFT-BODY
        return null;
    }
}
