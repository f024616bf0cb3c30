package com.fenrevio.basementorrules.impostos.is.model;

import lombok.Getter;

/**
 * Result of the selective tax: rate, base and value.
 */
@Getter
public class ISCalculado {

    private final double aliquotaIS;
    private final double baseCalculo;
    private final double valorIS;

    public ISCalculado(double aliquotaIS, double baseCalculo, double valorIS) {
        this.aliquotaIS = aliquotaIS;
        this.baseCalculo = baseCalculo;
        this.valorIS = valorIS;
    }
}
