package com.fenrevio.basementorrules.suframa.model;

import lombok.Getter;

/**
 * The taxes relieved for a sale to the Suframa areas, given to the customer as a tax discount:
 * the total value and its percentage of the ICMS base.
 */
@Getter
public class SuframaCalculado {

    private final Double percSuframa;
    private final double valorSuframa;

    public SuframaCalculado(double percSuframa, double valorSuframa) {
        this.percSuframa = percSuframa;
        this.valorSuframa = valorSuframa;
    }
}
