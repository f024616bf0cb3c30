package com.fenrevio.basementor.rules.totalizadoresitemgrade.model;

import com.fenrevio.basementor.model.vo.GradeCor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TotalItemGrade {

    private GradeCor gradeCor;
    private Double quantidadeTotal;
}
