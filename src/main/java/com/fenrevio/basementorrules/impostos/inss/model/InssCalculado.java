package com.fenrevio.basementorrules.impostos.inss.model;

import lombok.Getter;

/**
 * Result of the INSS calculation: the withheld amount and the amount due but not withheld.
 */
@Getter
public class InssCalculado {

    private final Double aliquotaInss;
    private final Double baseCalculoInss;
    private final double percRedInss;
    private final Double valorInss;
    private final Double valorInssNaoRetido;

    public InssCalculado(double aliquotaInss, double baseCalculoInss, double percRedInss, double valorInss, double valorInssNaoRetido) {
        this.aliquotaInss = aliquotaInss;
        this.baseCalculoInss = baseCalculoInss;
        this.percRedInss = percRedInss;
        this.valorInss = valorInss;
        this.valorInssNaoRetido = valorInssNaoRetido;
    }
}
