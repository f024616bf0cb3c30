package com.fenrevio.basementor.rules.totalizadoresitemgrade.model;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TotalItemGradeLoteFabricacao {

    private GradeCor gradeCor;
    private LoteFabricacao loteFabricacao;
    private Double quantidadeTotal;
}
