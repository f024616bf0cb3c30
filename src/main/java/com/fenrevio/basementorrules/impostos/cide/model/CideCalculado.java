package com.fenrevio.basementorrules.impostos.cide.model;

import lombok.Getter;

/**
 * Result of the CIDE calculation: the base is the quantity taxed (NF-e qBCProd), the rate the
 * amount per unit (vAliqProd) and the value the CIDE due.
 */
@Getter
public class CideCalculado {

    private final Double aliquotaCide;
    private final Double baseCalculoCide;
    private final Double valorCide;

    public CideCalculado(double aliquotaCide, double baseCalculoCide, double valorCide) {
        this.aliquotaCide = aliquotaCide;
        this.baseCalculoCide = baseCalculoCide;
        this.valorCide = valorCide;
    }
}
