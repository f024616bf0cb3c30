/*
 * Carries the rate, base and value of one Rat calculation, fixed at construction and boxed from
 * primitives, so the getters never return null.
 */
package com.fenrevio.basementorrules.impostos.rat.model;

import lombok.Getter;

/**
 * Result of the Rat calculation.
 */
@Getter
public class RatCalculado {

    private final Double aliquotaRat;
    private final Double baseCalculoRat;
    private final Double valorRat;

    public RatCalculado(double aliquota, double baseCalculo, double valor) {
        this.aliquotaRat = aliquota;
        this.baseCalculoRat = baseCalculo;
        this.valorRat = valor;
    }
}
