/*
 * Commission of an order item: the formula evaluator used to calculate it, and the percentage with
 * its minimum and maximum.
 */
package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ComissaoItemPedido {

    private AvaliadorExpFormulas avaliadorExpFormulasCalComissao;
    private Double percComissao;
    private Double percComissaoMax;
    private Double percComissaoMin;

    public ComissaoItemPedido() {
    }

    /**
     * Sets only the percentage; the limits and the evaluator stay null.
     */
    public ComissaoItemPedido(Double percComissao) {
        this.percComissao = percComissao;
    }
}
