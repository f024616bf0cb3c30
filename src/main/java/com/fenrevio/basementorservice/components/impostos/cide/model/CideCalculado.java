package com.fenrevio.basementorservice.components.impostos.cide.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Result of one CIDE calculation. It starts from the params (base, rate and reduction) with no
 * value, so a calculation type other than CALCULAR_NORMAL yields the params' base and zero CIDE.
 */
@Getter
@Setter
public class CideCalculado {

    private Double baseCalculoCide;
    private Double aliquotaCide;
    private Double percRedCide;
    private Double valorCide;

    public CideCalculado(CideParams params) {
        this.baseCalculoCide = params.getBaseCalculo();
        this.aliquotaCide = params.getAliquotaCide();
        this.percRedCide = params.getPercRedCide();
        this.valorCide = 0.0;
    }
}
