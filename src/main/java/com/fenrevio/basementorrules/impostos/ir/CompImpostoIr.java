package com.fenrevio.basementorrules.impostos.ir;

import com.fenrevio.basementorrules.impostos.ir.model.IrCalculado;
import com.fenrevio.basementorrules.impostos.ir.model.IrParams;

public class CompImpostoIr {

    public static IrCalculado calcularIr(IrParams irParams) {
        // DRAFT-BODY
        return null;
    }
}
