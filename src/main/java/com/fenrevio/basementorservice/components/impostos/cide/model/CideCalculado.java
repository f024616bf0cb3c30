package com.fenrevio.basementorservice.components.impostos.cide.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CideCalculado {

    private Double baseCalculoCide;
    private Double valorCide;
    private Double aliquotaCide;
    private Double percRedCide;

    public CideCalculado(CideParams cideParams) {
        // DRAFT-BODY
    }

    public CideCalculado() {
    }
}
