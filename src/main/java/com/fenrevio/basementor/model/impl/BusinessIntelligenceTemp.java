package com.fenrevio.basementor.model.impl;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BusinessIntelligenceTemp {

    private String descricao;
    private Long identificador;
    private Long numeroBI;
    private String observacao;
    private Long identificadorBI;

    public BusinessIntelligenceTemp(boolean booleanValue) {
        // DRAFT-BODY
    }

    public BusinessIntelligenceTemp() {
    }
}
