package com.fenrevio.basementorrules.impostos.ir.model;

import lombok.Getter;

/**
 * Result of the Ir calculation: rate, reduced base and value (rounded to 2 places).
 */
@Getter
public class IrCalculado {

    private final Double aliquotaIr;
    private final Double baseCalculoIr;
    private final Double valorIr;

    public IrCalculado(double aliquota, double baseCalculo, double valor) {
        this.aliquotaIr = aliquota;
        this.baseCalculoIr = baseCalculo;
        this.valorIr = valor;
    }
}
