package com.fenrevio.basementorrules.impostos.iss.model;

import lombok.Getter;

/**
 * Result of the ISS calculation. Deductions are not computed from these inputs, so
 * valorDeducoes stays null and the document keeps its own.
 */
@Getter
public class IssCalculado {

    private final Double aliquotaIss;
    private final Double baseCalculoIss;
    private final Double valorIss;
    private final Double valorDeducoes;

    public IssCalculado(double aliquotaIss, double baseCalculoIss, double valorIss) {
        this.aliquotaIss = aliquotaIss;
        this.baseCalculoIss = baseCalculoIss;
        this.valorIss = valorIss;
        this.valorDeducoes = null;
    }
}
