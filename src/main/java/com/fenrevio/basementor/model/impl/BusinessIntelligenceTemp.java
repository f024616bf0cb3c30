package com.fenrevio.basementor.model.impl;

import lombok.Getter;
import lombok.Setter;

/**
 * Entry of a BI list shown to a user (report or folder of the BI tree): identifier, number,
 * description and remarks.
 */
@Getter
@Setter
public class BusinessIntelligenceTemp {

    private String descricao;
    private Long identificador;
    private Long numeroBI;
    private String observacao;
    private Long identificadorBI;
    /**
     * True when the entry is a folder of the BI tree, false when it is a BI.
     */
    private boolean pasta;

    public BusinessIntelligenceTemp() {
    }

    public BusinessIntelligenceTemp(boolean pasta) {
        this.pasta = pasta;
    }
}
