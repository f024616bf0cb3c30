/*
 * Carries three Double amounts for a budget-planning justification: the amount to justify, the
 * budgeted amount and the planned amount.
 */
package com.fenrevio.touchvomodel.vo.justificativaplanejamentoorcamentario.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOValoresJustificativaPlanejamento {

    private Double valorJustificar;
    private Double valorOrcado;
    private Double valorPlanejado;

    public DTOValoresJustificativaPlanejamento() {
    }
}
