/*
 * Sums the quantity of every requisition grade item into one double total.
 */
package com.fenrevio.basementorservice.components.calculovalores.requisicao;

import com.fenrevio.basementor.model.vo.GradeItemRequisicao;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompCalcRequisicao {

    public double getQuantidadeTotal(List<GradeItemRequisicao> grades) {
        // Starts at 0, so an empty list returns 0.
        double d = 0;
        for (GradeItemRequisicao gr : grades) {
            d += gr.getQuantidade();
        }
        return d;
    }
}
