package com.fenrevio.basementor.rules.totalizadoresitemgrade.model;

import com.fenrevio.basementor.model.vo.GradeCor;
import lombok.Getter;
import lombok.Setter;

/**
 * Total quantity of one grade (product colour/size) summed over the items of a document.
 */
@Getter
@Setter
public class TotalItemGrade {

    private GradeCor gradeCor;
    private Double quantidadeTotal;

    public TotalItemGrade() {
    }

    public TotalItemGrade(GradeCor gradeCor, Double quantidadeTotal) {
        this.gradeCor = gradeCor;
        this.quantidadeTotal = quantidadeTotal;
    }
}
