package com.fenrevio.basementorvalidator.entities.impl.conciliacaobancaria;

import com.fenrevio.basementor.model.vo.ConciliacaoBancaria;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidConciliacaoBancaria {

    private String containerWarns;

    public void validarConciliacao(ConciliacaoBancaria conciliacaoBancaria) {
        // DRAFT-BODY
    }
}
