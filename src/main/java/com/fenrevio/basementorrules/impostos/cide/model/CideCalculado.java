package com.fenrevio.basementorrules.impostos.cide.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CideCalculado {

    private Double aliquotaCide;
    private Double baseCalculoCide;
    private Double valorCide;
}
