/*
 * Carries the rate, base and value of one Senar calculation, fixed at construction and boxed from
 * primitives, so the getters never return null.
 */
package com.fenrevio.basementorrules.impostos.senar.model;

import lombok.Getter;

/**
 * Result of the Senar calculation.
 */
@Getter
public class SenarCalculado {

    private final Double aliquotaSenar;
    private final Double baseCalculoSenar;
    private final Double valorSenar;

    public SenarCalculado(double aliquota, double baseCalculo, double valor) {
        this.aliquotaSenar = aliquota;
        this.baseCalculoSenar = baseCalculo;
        this.valorSenar = valor;
    }
}
