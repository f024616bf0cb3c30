package com.fenrevio.basementorrules.impostos.ir.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IrCalculado {

    private Double aliquotaIr;
    private Double valorIr;
}
